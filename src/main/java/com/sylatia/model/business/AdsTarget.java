package com.sylatia.model.business;

/**
 * Target of an advertisement; nothing reads its members yet.
 */
public class AdsTarget extends RequestBaseObject {
}
