package com.sollerex.app_malay;

/**
 * @description 马来的常量定义
 */
public class MalayConstants {

}
