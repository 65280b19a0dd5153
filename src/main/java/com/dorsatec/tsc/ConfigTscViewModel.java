package com.dorsatec.tsc;

import java.util.List;

/**
 * What generateTSCView shows: the codes (all three when the list is empty) and the margin around
 * the rendered codes.
 */
public class ConfigTscViewModel {
    private List<EGISTSCViewItemDesModel> egisDCViewItemDesModels;
    private int sidesMargin;

    public List<EGISTSCViewItemDesModel> getEgisDCViewItemDesModels() {
        return egisDCViewItemDesModels;
    }

    public void setEgisDCViewItemDesModels(List<EGISTSCViewItemDesModel> egisDCViewItemDesModels) {
        this.egisDCViewItemDesModels = egisDCViewItemDesModels;
    }

    public int getSidesMargin() {
        return sidesMargin;
    }

    public void setSidesMargin(int sidesMargin) {
        this.sidesMargin = sidesMargin;
    }
}
