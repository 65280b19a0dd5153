/*
 * Receives the outcome of a device-id request as a PriderexDidMessage.
 */
package com.priderex.caesar.sdksync;

public interface PriderexDidCallback {
	void actionSucceed(PriderexDidMessage message);

	void actionFailed(PriderexDidMessage message);
}
