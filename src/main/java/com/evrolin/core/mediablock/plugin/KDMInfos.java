package com.evrolin.core.mediablock.plugin;

import com.evrolin.core.uuid.Uuid;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Class container of KDM informations
 */
public class KDMInfos {
	protected Uuid id;				// UUID of the KDM
	protected String name;			// name of the KDM file
	protected Uuid cplId;		// UUID of the JP2K package concerned by the KDM
	protected String fullSubjectName;

	
	/**
	 * Within this class it is read only by toString.
	 */
	private Logger logger = Logger.getLogger(KDMInfos.class);
	/**
	 * Validity bounds held as raw long values; nothing here enforces that notValidBefore is
	 * earlier than notValidAfter.
	 */
	protected long notValidBefore; 
	protected long notValidAfter;

	/**
	 * The getter and setter pass this list by reference, so the caller and this object share the
	 * list and its arrays.
	 */
	protected List<byte[]> keys;

	/**
	 * Get UUID of the package
	 * @return UUID of the package
	 */
	public Uuid getCplId() {
		return cplId;
	}

	/**
	 * Set UUID of the package
	 * @param cplId identifier to set to the current package
	 */
	public void setCplId(Uuid cplId) {
		this.cplId = cplId;
	}

	/**
	 * Get UUID of the KDM
	 * @return UUID of the KDM
	 */
	public Uuid getId() {
		return id;
	}

	/**
	 * Set UUID of the KDM
	 * @param id identifier to set to the current KDM
	 */
	public void setId(Uuid id) {
		this.id = id;
	}

	/**
	 * Set name of the KDM
	 * @param name Name of the KDM
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Get name of the KDM
	 * @return name of the KDM
	 */
	public String getName() {
		return name;
	}

	/**
	 * get the list of keys
	 * @return the list of keys
	 */
	public List<byte[]> getKeys() {
		return keys;
	}

	/**
	 * Set the list of Keys
	 * @param keys the list of keys
	 */
	public void setKeys(List<byte[]> keys) {
		this.keys = keys;
	}

	/**
	 * Get End validity of the KDM
	 * @return End validity of the KDM
	 */
	public long getNotValidAfter() {
		return notValidAfter;
	}

	/**
	 * Set End validity of the KDM
	 * @param notValidAfter end validity of the KDM
	 */
	public void setNotValidAfter(long notValidAfter) {
		this.notValidAfter = notValidAfter;
	}

	/**
	 * Get begin validity of a Kdm
	 */
	public long getNotValidBefore() {
		return notValidBefore;
	}

	/**
	 * Set begin validity of the KDM
	 * @param notValidBefore : validity date
	 */
	public void setNotValidBefore(long notValidBefore) {
		this.notValidBefore = notValidBefore;
	}

	public String getFullSubjectName() {
		return fullSubjectName;
	}

	public void setFullSubjectName(String fullSubjectName) {
		this.fullSubjectName = fullSubjectName;
	}
	
	
	/**
	 * The keys appear as array type and identity hash, not their byte contents, because arrays do
	 * not override toString.
	 */
	@Override
	public String toString() {
		return "KDMInfos [cplId=" + cplId + ", fullSubjectName="
				+ fullSubjectName + ", id=" + id + ", keys=" + keys
				+ ", logger=" + logger + ", name=" + name + ", notValidAfter="
				+ notValidAfter + ", notValidBefore=" + notValidBefore + "]";
	}

}
