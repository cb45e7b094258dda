package com.evrolin.core.util;

import com.evrolin.core.mediablock.plugin.CPLInfos;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * 
 * <b>Transitional Naming Convention</b>
 * 
 * - Db_Name
 * <br>- Db_Content_Kind
 * <br>- Db_Aspect_Ratio (defaults to static aspect ratio of incoming media)
 * <br>- Db_Language_Code
 * <br>- Db_Territorial_Scope-Ratings
 * <br>- Db_Channel
 * <br>- Db_ResolutionId
 * <br>- Db_Other_Facility_Type
 * <br>- Db_Other_Facility_Spare1
 * <br>- Db_Version_Number
 * <br>- Db_Facility  (optional)
 * <br>- Db_3DType  (optional)
 * <br>The maximum length of the entire string should be 100 characters. Each data value should be separated by an underscore.
 * 
 * <br> Example1: JAKS2ECCNCS_TST_F_XX-XX_51_2K_PR_EC_1/20221024SOHOXXXX_3D-SBSR
 * <br> Example2: EquatorialGuinea_FTR_F_CV-XX_51_2K_EA_EC_1/20160520SOHO051UL
 * 
 *
 */
public class DCINameUtil {

	/** Separator **/
	public static final String DCI_NAME_SEP 	= "_";
	/** Sizes **/
	public static final int CONTENT_SIZE 		= 6;
	/**
	 * These sizes are maximum lengths applied by getLimitedString, not required lengths.
	 */
	public static final int ASPECT_RATIO_SIZE 	= 1;
	public static final int LANG_SIZE 			= 5;
	public static final int TERRITORY_SIZE 		= 2;
	public static final int RATING_SIZE 		= 2;
	public static final int CHANNEL_SIZE 		= 2;
	public static final int RES_SIZE 			= 2;
	public static final int DISTRIBUTOR_SIZE 	= 2;
	public static final int DATE_SIZE 			= 8;
	public static final int TYPE3D_SIZE     	= 4;
	
	public static boolean infosFromNameActive = true;

	public static boolean isInfosFromNameActive() {
		return infosFromNameActive;
	}

	public static void setInfosFromNameActive(boolean infosFromNameActive) {
		DCINameUtil.infosFromNameActive = infosFromNameActive;
	}

	/**
	 * Extract a string of a length inferior or equal to the given length.
	 * Return a String smaller or equal to the input String
	 * 
	 * @param value input string to truncate
	 * @param size maximum size for the result string
	 * @return truncated string of the input string
	 */
	protected static String getLimitedString(String value, int size){
		// value must not be null. A shorter string is returned unchanged, e.g. ("EN", 5) gives
		// "EN" and ("ABCDEFG", 5) gives "ABCDE".
		if (value.length() > size)
			return value.substring(0,size);
		else
			return value;
	}
	
	/**
	 * Convert a TMS known Content kind XML Label to DCI dictionary entry
	 * 
	 * @param xmlLabel content kind label as found in the XML
	 * @return the DCI content kind code, "TST" if the label is unknown
	 */
	public static String getContentKindFromXml(String xmlLabel){
		// Matching ignores case. A null label throws, and an unknown label maps to "TST", the same
		// as "test".
		if (xmlLabel.equalsIgnoreCase("feature"))
			return "FTR";
		if (xmlLabel.equalsIgnoreCase("trailer"))
			return "TLR";
		if (xmlLabel.equalsIgnoreCase("test"))
			return "TST";
		if (xmlLabel.equalsIgnoreCase("teaser"))
			return "TSR";
		if (xmlLabel.equalsIgnoreCase("rating"))
			return "RTG";
		if (xmlLabel.equalsIgnoreCase("advertisement"))
			return "ADV";
		if (xmlLabel.equalsIgnoreCase("short"))
			return "SHR";
		if (xmlLabel.equalsIgnoreCase("transitional"))
			return "XSN";
		if (xmlLabel.equalsIgnoreCase("psa"))
			return "PSA";
		if (xmlLabel.equalsIgnoreCase("policy"))
			return "POL";
		return "TST";
	}
	
	/**
	 * Analyze a DBName and set up the CPL infos attributes
	 * 
	 * @param name input string to convert
	 * @param cpl CPL infos instance to set up. Must have been previously allocated
	 */
	public static void fillCPLInfosFromName(String name, CPLInfos cpl)
	{
        // Fields are positional, and StringTokenizer skips empty tokens. "A__B" therefore yields A
        // and B, shifting every later field down by one.
        StringTokenizer st = new StringTokenizer(name, DCI_NAME_SEP);
        int idx = 0;
        String tmp = "";
        while(st.hasMoreTokens())
        {
        	tmp = st.nextToken();
        	// Tokens after index 10 are ignored.
        	switch(idx)
        	{
        		// 0: name
        		case 0:
        			cpl.setShortName(tmp);
                	break;
        		// 1: content kind
                case 1:
                	cpl.setKind(DCINameUtil.getLimitedString(tmp, CONTENT_SIZE));
                	break;
                // 2: aspect ratio
                case 2:
                	// set the aspect ratio only if not already set
                	if (cpl.getAspectRatio() == null)
                	{
                		cpl.setAspectRatio(DCINameUtil.getLimitedString(tmp, ASPECT_RATIO_SIZE));
                	}
                	break;
                // 3: Language Code
                case 3:
                	cpl.setLanguage(DCINameUtil.getLimitedString(tmp, LANG_SIZE));
                	break;
                // 4: Territorial Scope - Ratings
                case 4:
                	// "US-PG" gives territory "US" and rating "PG". The rating is set only when
                	// exactly one part remains, so "US" or "US-PG-X" leave it unset. A token made
                	// only of dashes makes nextToken throw.
                	StringTokenizer st2 = new StringTokenizer(tmp, "-");
                	cpl.setTerritory(DCINameUtil.getLimitedString(st2.nextToken(), TERRITORY_SIZE));
                	if (st2.countTokens() == 1){
                		cpl.setRating(DCINameUtil.getLimitedString(st2.nextToken(), RATING_SIZE));
                	}
                	break;
               //  5 Channel
                case 5:
                	// The token is truncated before parsing: "51" gives 51, but "7.1" becomes "7."
                	// and the channel stays 0.
                	tmp = DCINameUtil.getLimitedString(tmp, CHANNEL_SIZE);
                	int channel = 0;
                	try{
                		channel = Integer.parseInt(tmp);
                	}catch (Exception e) {
						// not a number: channel stays 0
					}
                	cpl.setChannel(channel);
                	break;
                // 6 : Resoliution ID
                case 6:
                	cpl.setResolution(DCINameUtil.getLimitedString(tmp, RES_SIZE));
                	break;
                // other facility type (dist)
                case 7:
                	cpl.setDistributor(DCINameUtil.getLimitedString(tmp, DISTRIBUTOR_SIZE));
                	break;
                // Other facility spare1 (date)
                case 8:
                	tmp = DCINameUtil.getLimitedString(tmp, DATE_SIZE);
                	// The token is cut to 8 characters first. If parsing fails, the issue date is
                	// the current time.
                	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                	Date d = new Date();
                	try{
                		d = sdf.parse(tmp);
                	}catch (Exception e){
                		// unparsable date: keep the current date
                	}
                	cpl.setIssueDate(d);
                	break;
                // 9 : facility
                case 9:
                	cpl.setFacility(tmp);
                	break;
                // 10 : 3DType
                case 10 :	
                	// parse first field of 3Dtype
                	if (tmp.length() >= TYPE3D_SIZE){
                		String tmpField = tmp.substring(0, TYPE3D_SIZE);
                		cpl.setType3D(tmpField);
                	}
                	// remaining chars after the 3D type go to the 3D spec
                	if (tmp.length() > TYPE3D_SIZE){
                		String tmpField = tmp.substring(TYPE3D_SIZE);
                		cpl.setSpec3D(tmpField);
                	}
                	break;
        	}
        	idx++;
        }
	}

	public static void main(String[] args) {
	}
	
}
