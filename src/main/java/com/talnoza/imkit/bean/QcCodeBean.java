/*
 * API result that adds a QR code string, a name and a photo, and can also go through Java
 * serialization.
 */
package com.talnoza.imkit.bean;

import com.talnoza.comm.bean.ApiResult;

import java.io.Serializable;

public class QcCodeBean extends ApiResult implements Serializable{
    private static final long serialVersionUID = 1L;
    public String qrCode;//二维码
    public String name;
    public String photo;

    @Override
    public String toString() {
        // Prints only the three fields declared here, not the inherited ApiResult fields.
        return "QcCodeBean{" +
                "qrCode='" + qrCode + '\'' +
                ", name='" + name + '\'' +
                ", photo='" + photo + '\'' +
                '}';
    }
}
