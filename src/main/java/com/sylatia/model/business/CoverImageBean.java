package com.sylatia.model.business;

/**
 * Cover image of a tag, in the same sizes as any ImageBean.
 */
public class CoverImageBean extends ImageBean {
}
