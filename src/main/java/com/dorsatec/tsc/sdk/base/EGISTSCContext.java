package com.dorsatec.tsc.sdk.base;

import com.dorsatec.tsc.EGISSessionManagerHelper;
import com.dorsatec.tsc.ntp.EGISTSCNtpConfigModel;

import java.util.List;

/**
 * What EGISTSCSDK.init is configured with: the TSC server base URL, the NTP hosts and the
 * certificate choice of the request queues. App id and key are those of the session context.
 */
public class EGISTSCContext {
	private String url;
	private List<EGISTSCNtpConfigModel> models;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<EGISTSCNtpConfigModel> getModels() {
		return models;
	}

	public void setModels(List<EGISTSCNtpConfigModel> models) {
		this.models = models;
	}

	/**
	 * Handed on to the request queues the TSC controllers build.
	 */
	public void setAllowAllCer(boolean allowAllCer, String publicKey) {
		EGISTSCSDKBaseController.setAllowAllCer(allowAllCer, publicKey);
	}

	public String getAppID() {
		return EGISSessionManagerHelper.getEgisContext().getAppId();
	}

	public String getAppKey() {
		return EGISSessionManagerHelper.getEgisContext().getAppKey();
	}
}
