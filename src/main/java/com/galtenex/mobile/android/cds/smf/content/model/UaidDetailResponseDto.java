package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * Answer with the details of one uaid; the callers only declare fields of this type.
 */
public class UaidDetailResponseDto {

}
