package com.elsavia.personalmodule.bean;

/**
 * Type of QrLoginViewModel.qrCode; nothing posts or reads a value yet.
 */
public class GetQrBean {
}
