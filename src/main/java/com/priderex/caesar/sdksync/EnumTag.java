package com.priderex.caesar.sdksync;

/**
 * The tags a PriderexBaseContext may carry.
 */
public enum EnumTag {
	OTHERS
}
