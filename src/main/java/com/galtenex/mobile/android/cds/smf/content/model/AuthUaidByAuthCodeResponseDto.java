package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * Decrypted reply of the typed auth-code verification (authUaidByAuthCode): the same fields as
 * the second-code verification's reply.
 */
public class AuthUaidByAuthCodeResponseDto extends AccreditUaidByAuthCodeResponseDto {
}
