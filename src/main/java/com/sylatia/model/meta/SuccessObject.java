package com.sylatia.model.meta;

/**
 * Data of an answer that only tells success; nothing reads its members.
 */
public class SuccessObject {
}
