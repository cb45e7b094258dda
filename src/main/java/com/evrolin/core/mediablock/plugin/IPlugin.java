package com.evrolin.core.mediablock.plugin;

import com.evrolin.core.IMonitorable;
import com.evrolin.core.mediablock.logs.LogReport;
import com.evrolin.core.uuid.Uuid;

import java.net.URL;
import java.util.Date;
import java.util.List;

/**
 * Interface which must be implemented by a driver
 */


public interface IPlugin extends IMonitorable{

	/**
	 * Loads the playlist on the mediablock.
	 * @param splInfo that will be loaded
	 * @param autostart <code>true</code> marks "autostart mode" : the mediablock starts the playout automatically as soon as the load is complete.
	 * @return <code>true</code> if success.
	 */
	public  boolean load(SPLInfos splInfo, boolean autostart);
	
	/**
	 * Starts playout from the beginning of the playlist.
	 * @return <code>true</code> if success.
	 */
	public  boolean start();

	/**
	 * Stops playout immediately.
	 * @return <code>true</code> if success.
	 */
	public boolean stop();

	/**
	 * Pause the playout at the current position.
	 * @return <code>true</code> if success.
	 */
	public boolean pause();

	/**
	 * Continue playout <br>
	 * <ul><li> just after a <li>stop <br> start playout from the beginning of the current package.</ul><ul><li> just after a <li>pause <br> playout is paused.</ul>
	 * @return <code>true</code> if success.
	 */
	public boolean unpause();

	/**
	 * Unload the current package and stops the playout.
	 * @return <code>true</code> if success.
	 */
	public boolean eject();

	/**
	 * Jumps to the next package in the playlist.
	 * @return <code>true</code> is playlist is loaded and not at the end, <code>false</code> otherwise.
	 */
	public boolean next();

	/**
	 * Jumps to the previous package in the playlist if the playout is not started.
	 * @return <code>true</code> if the playlist is loaded and we are not at the beginning and playout was not started, <code>false</code> otherwise.
	 */
	public boolean previous();

	/**
	 * Jumps in the package.
	 * @param timePos in millisecond.
	 * @return <code>true</code> if success.
	 */
	public boolean jumpInElement(int timePos);

	/**
	 * places at the given index in the playlist.
	 * @param index new index.
	 */
	public void jumpToInPlaylist(int index);

	
	/**
	 * Returns the disks space in bytes.
	 * @return The disks space.
	 */
	public long getDiskSpace();

	/**
	 * Returns the available disks space in bytes.
	 * @return The available disks space.
	 */
	public long getDiskAvailable();

	/**
	 * Returns the mediablock infos.	 
	 * @return the mediablock infos.
	 */
	public MediablockInfos getInfos();

	/**
	 * Returns the list of CPL.	 
	 * @return the list of CPL.
	 */
	public List<CPLInfos> getCPLs();

	/**
	 * Checks the consistency of a cpl : KDM validity, linked formats, incomplete formats...
	 * @param cplUUID UUID of the cpl
	 * @param date The date to check
	 * @return A code representing the consistency 
	 */
	public CPLConsistency checkCPLConsistency(Uuid cplUUID, Date date);

	/**
	 * Checks the consistency of a spl : KDM validity, linked formats, incomplete formats...
	 * @param spl the spl to check
	 * @param date The date to check
	 * @return A code representing the consistency , null if error
	 */
	public FullSPLConsistency checkSPLConsistency(SPLInfos spl, Date date);

	/**
	 * Takes only the playlist UUID and returns the playlist-level code, without the per-package
	 * map given by the SPLInfos overload.
	 */
	public SPLConsistency checkSPLConsistency(Uuid splUUID, Date date);
		
	/**
	 * Returns the list of the keys stored in the mediablock.	 
	 * @return the list of the keys stored in the mediablock.
	 */
	public List<KDMInfos> getKdms();

	/**
	 * Returns the list of the SPLs in the mediablock
	 * @return The list of spl
	 */
	public List<SPLInfos> getSPLs();

	/**
	 * get the macros of the mediablock.
	 * @return The list of macros
	 */
	public List<MacroInfos> getMacros();


	/**
	 * execute a macro on the mediablock
	 * @return Return false if any error
	 */	
	public boolean executeMacro(String command);


	/**
	 * store a playlist on the mediablock, this playlist have an identifier attached
	 * @return Return false if any error
	 */
	public boolean storeSPL(SPLInfos spl);
	
	
	/**
	 * Ingest a package
	 * @return The id of the ingest
	 */
	public String ingestPackage(URL pkgPath);

	/**
	 * Stop an ingest
	 */
	public boolean ingestCancel(String ingestId);

	/**
	 *  Pause a transfer ingest
	 * @param ingestId
	 */

	public boolean pauseTransfer(String ingestId);
	/**
	 * This requests the ingestor to resume the transfer of a package that was paused
	 * previously by pause_xfer
	 * */

	public boolean resumeTransfer(String ingestId);

	/**
	 *  get status of current ingest(s)
	 */

	public List<IngestStatus> getIngestStatus();
	
	/**
	 *  get status of current ingest
	 * @param ingestId can be empty
	 */

	public IngestStatus getIngestStatus(String ingestId);
	

	/**
	 * Ingest a KDM
	 */
	public boolean ingestKDM(URL pkgPath);
	

	
	/**
	 * Resolves an asset UUID to a URL.
	 */
	public URL getAssetURL(Uuid UUID);
		

	/**
	 * Delete a KDM from a mediablock. Once deleted, the mediablock cannot load the referred DCP anymore
	 * @param uuid AssetUUID
	 * @return <code>true</code> if the suppression succeeded
	 */
	public boolean deleteKDM(Uuid uuid);


	/**
	 * Delete a playlist file from a mediablock. <br>.
	 * The current playlist cannot be deleted. 
	 * Browse the list of Storeplaylist from the Mediablock class to manage it.
	 * @return <code>true</code> if the suppression succeeded
	 */
	public boolean deleteSPL(Uuid splId);


	/**
	 * Delete all the files of the PKG from the disk (PKL, all referenced assets and every MXF files)
	 * @return <code>true</code> if the suppression succeeded
	 */
	public boolean deleteCPL(Uuid cplId);
	
	/**
	 * Returns the trigger list.	 
	 * @return the trigger list.
	 */
	public List<TriggerInfos> getTriggers();

	
	/**
	 * Returns the show manager log file.	 
	 * @return the show manager log file.
	 */
	public LogReport getSMLog(Date beginDate, Date endDate, Uuid spdUUID, Uuid savedPackageListUUID);
	/**
	 * Variants of getSMLog that select by a single package UUID, by a single KDM UUID, or by a
	 * date range alone, instead of the combined criteria of getSMLog.
	 */
	public LogReport getSMLogByCplId(Uuid packageUuid);
	/**
	 * Selection by the UUID of one KDM.
	 */
	public LogReport getSMLogByKdmId(Uuid uuid);
	/**
	 * Selection by a date range only, with no list or package identifiers.
	 */
	public LogReport getSMLogByDate( Date beginDate, Date endDate );

	
	/**
	 * Returns the show manager log file in xml format.	 
	 * @return the show manager log file.
	 */
	public byte[] getXMLSMLog(Date beginDate, Date endDate, Uuid spdUUID, Uuid savedPackageListUUID);
	/**
	 * Counterparts of the getSMLogBy methods that return the log in XML format as raw bytes, with
	 * the same selection criteria.
	 */
	public byte[] getXMLSMLogByCplId(Uuid packageUuid);
	/**
	 * XML form of the report selected by KDM UUID.
	 */
	public byte[] getXMLSMLogByKdmId(Uuid uuid);
	/**
	 * XML form of the report selected by date range only.
	 */
	public byte[] getXMLSMLogByDate( Date beginDate, Date endDate );

	/**
	 * Get schedule information for the specified date
	 * @return schedule information for the specified date
	 */
	public ScheduleInfos getSchedule(Date date);

	/**
	 * Save specific schedule information in the MB
	 * @param scheduleInfos : schedule information to save
	 * @return true if successful or false otherwise
	 */
	public boolean saveSchedule(ScheduleInfos scheduleInfos);

	/**
	 * Delete specific schedule information
	 * @return true if successful or false otherwise
	 */
	public boolean deleteSchedule(Date schedule);
	

	/**
	 * Switch the manual mode between on/off
	 */	
	public boolean switchManualMode();


	/**
	 * Set the manual mode on or off
	 */	
	public boolean setManualMode(boolean status);

}
