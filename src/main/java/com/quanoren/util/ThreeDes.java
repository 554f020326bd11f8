package com.quanoren.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES 加密
 */
public class ThreeDes {

	/**
	 * 3DES(CBC) 加密后转 Base64
	 * @param data 明文
	 * @param key 24 位密钥
	 * @param iv 8 位向量
	 * @return 密文
	 */
	public String Base64_3DES(String data, String key, String iv) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE,
				SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key.getBytes("UTF-8"))),
				new IvParameterSpec(iv.getBytes("UTF-8")));
		return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
