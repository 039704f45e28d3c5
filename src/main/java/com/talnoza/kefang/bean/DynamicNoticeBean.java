/*
 * Carries a notice about a dynamic: its id, a boolean flag, and optionally the dynamic object
 * itself. The two-argument constructor leaves dynamic null, so getDynamic returns null until
 * setDynamic is called.
 */
package com.talnoza.kefang.bean;

import com.talnoza.kefang.bean.http.dynamic.UserDynamic;
import com.talnoza.kefang.ui.find.dynamic.list.BaseDynamic;

public class DynamicNoticeBean {

    private String dynamicId;
    private boolean toDynamic;
    private BaseDynamic dynamic;

    public BaseDynamic getDynamic() {
        return dynamic;
    }

    /**
     * Accepts only a UserDynamic, though the field and getter use the wider BaseDynamic type; the
     * three-argument constructor takes any BaseDynamic.
     */
    public void setDynamic(UserDynamic dynamic) {
        this.dynamic = dynamic;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public boolean isToDynamic() {
        return toDynamic;
    }

    public void setToDynamic(boolean toDynamic) {
        this.toDynamic = toDynamic;
    }

    public DynamicNoticeBean(String dynamicId, boolean bto, BaseDynamic dynamic) {
        this.dynamicId = dynamicId;
        toDynamic = bto;
        this.dynamic = dynamic;
    }

    public DynamicNoticeBean(String dynamicId, boolean bto) {
        this.dynamicId = dynamicId;
        toDynamic = bto;
    }
}
