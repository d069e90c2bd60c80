package com.drabenix.eag.expiration;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Properties;

/**
 * The licence file is a properties file: "expiry" is the last valid day (yyyy-MM-dd) and
 * "signature" the Base64 SHA256withRSA signature of that text. The key file holds the Base64
 * X.509 encoding of the RSA public key that verifies it.
 */
public class License {

	/**
	 * False on any fault, a bad signature or an expiry date past.
	 */
	public static boolean verifyLicense(String licencePath, String keyPath) {
		try {
			Properties licence = new Properties();
			try (InputStream in = new FileInputStream(licencePath)) {
				licence.load(in);
			}
			String expiry = licence.getProperty("expiry");
			byte[] key = Base64.getMimeDecoder().decode(Files.readAllBytes(Paths.get(keyPath)));
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key)));
			signature.update(expiry.getBytes(StandardCharsets.UTF_8));
			return signature.verify(Base64.getMimeDecoder().decode(licence.getProperty("signature")))
					&& !LocalDate.now().isAfter(LocalDate.parse(expiry));
		} catch (Exception e) {
			return false;
		}
	}
}
