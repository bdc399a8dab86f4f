package com.calderio.router.bean;

import java.io.Serializable;

/**
 * Germany drivers entry of UserBean.certificates; no field of it is read by the app.
 */
public class GermanyDriversData implements Serializable {
}
