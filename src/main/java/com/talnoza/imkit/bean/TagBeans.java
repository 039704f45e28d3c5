/*
 * API result that groups four label lists, each a list of TagBean, under separate fields. Each
 * setter stores the list reference it is given and each getter returns it as is, so callers share
 * the same list. A list never set stays null.
 */
package com.talnoza.imkit.bean;

import com.talnoza.comm.bean.ApiResult;

import java.io.Serializable;
import java.util.List;

public class TagBeans extends ApiResult implements Serializable {


    private List<TagBean> interestLabels;
    private List<TagBean> pcAccusationLabels;
    private List<TagBean> dyAccusationLabels;
    private List<TagBean> notSeeLabels;

    public List<TagBean> getInterestLabels() {
        return interestLabels;
    }

    public void setInterestLabels(List<TagBean> interestLabels) {
        this.interestLabels = interestLabels;
    }

    public List<TagBean> getPcAccusationLabels() {
        return pcAccusationLabels;
    }

    public void setPcAccusationLabels(List<TagBean> pcAccusationLabels) {
        this.pcAccusationLabels = pcAccusationLabels;
    }

    public List<TagBean> getDyAccusationLabels() {
        return dyAccusationLabels;
    }

    public void setDyAccusationLabels(List<TagBean> dyAccusationLabels) {
        this.dyAccusationLabels = dyAccusationLabels;
    }

    public List<TagBean> getNotSeeLabels() {
        return notSeeLabels;
    }

    public void setNotSeeLabels(List<TagBean> notSeeLabels) {
        this.notSeeLabels = notSeeLabels;
    }
}
