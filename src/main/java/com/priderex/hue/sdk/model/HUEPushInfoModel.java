/*
 * Plain holder for a list of SIDInstructionModel entries together with an encrypted user key, a
 * random value and a pin version.
 */
package com.priderex.hue.sdk.model;

import java.util.ArrayList;

public class HUEPushInfoModel {
	
	private ArrayList<SIDInstructionModel> sIDInstructionModels;
	private String encryptedUserKey;
	private String random;
	private String pinVersion;
	
	public String getPinVersion() {
        return pinVersion;
    }
    public void setPinVersion(String pinVersion) {
        this.pinVersion = pinVersion;
    }
    /**
     * The accessor names keep the lower-case s of the field name; the list is stored and returned
     * as the same reference, so a caller's changes show through.
     */
    public ArrayList<SIDInstructionModel> getsIDInstructionModels() {
		return sIDInstructionModels;
	}
	public void setsIDInstructionModels(ArrayList<SIDInstructionModel> sIDInstructionModels) {
		this.sIDInstructionModels = sIDInstructionModels;
	}
	public String getEncryptedUserKey() {
		return encryptedUserKey;
	}
	public void setEncryptedUserKey(String encryptedUserKey) {
		this.encryptedUserKey = encryptedUserKey;
	}
	public String getRandom() {
		return random;
	}
	public void setRandom(String random) {
		this.random = random;
	}
	
	

}
