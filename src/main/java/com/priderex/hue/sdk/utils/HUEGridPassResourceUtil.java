/*
 * Resolves custom view attributes by name at runtime instead of through generated R ids.
 * getStyleable looks up eight attr ids in the app's package and returns them in a fixed order.
 * Each getter returns the position of one attr in that array, so the 7 from getTextSize picks
 * hueTextSize. The array order and the getter values must change together.
 */
package com.priderex.hue.sdk.utils;

import android.content.Context;

import com.dorsatec.tsc.util.ResourceUtil;

public class HUEGridPassResourceUtil extends ResourceUtil {

    private int textColorId;
    private int gridColorId;
    private int lineColorId;
    private int lineWidthId;
    private int passwordLengthId;
    private int passwordTransformationId;
    private int passwordTypeId;
    private int textSizeId;

    /**
     * getIdentifier returns 0 when a name isn't found, so a missing attr leaves 0 in its slot
     * instead of failing; the fields are rewritten on each call.
     */
    public int[] getStyleable(Context context) {
        textColorId = context.getResources().getIdentifier(
                "hueTextColor", "attr", context.getPackageName());
        gridColorId = context.getResources().getIdentifier(
                "hueGridColor", "attr", context.getPackageName());
        lineColorId = context.getResources().getIdentifier(
                "hueLineColor", "attr", context.getPackageName());
        lineWidthId = context.getResources().getIdentifier(
                "hueLineWidth", "attr", context.getPackageName());
        passwordLengthId = context.getResources().getIdentifier(
                "huePasswordLength", "attr", context.getPackageName());
        passwordTransformationId = context.getResources().getIdentifier(
                "huePasswordTransformation", "attr", context.getPackageName());
        passwordTypeId = context.getResources().getIdentifier(
                "huePasswordType", "attr", context.getPackageName());
        textSizeId = context.getResources().getIdentifier(
                "hueTextSize", "attr", context.getPackageName());
        // This order defines the indices the getters return, from textColorId at 0 to textSizeId
        // at 7.
        int[] mId = {textColorId, gridColorId, lineColorId,
                lineWidthId, passwordLengthId,
                passwordTransformationId, passwordTypeId, textSizeId};
        return mId;
    }

    public static int getXml(Context context, String xmlName) {
        // Resolves an xml resource by name in the context's package, giving 0 if there is none.
        int mId = 0;
        mId = context.getResources().getIdentifier(xmlName, "xml",
                context.getPackageName());
        return mId;
    }

    public int getTextColor() {
        return 0;
    }

    public int getGridColor() {
        return 1;
    }

    public int getLineColor() {
        return 2;
    }

    public int getLineWidth() {
        return 3;
    }

    public int getPasswordLength() {
        return 4;
    }

    public int getPasswordTransformation() {
        return 5;
    }

    public int getPasswordType() {
        return 6;
    }

    public int getTextSize() {
        return 7;
    }
}
