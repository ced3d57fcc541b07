/*
 * Builds argument arrays for the keytool command: one array generates a key pair in a keystore,
 * the other writes a certificate request for an alias to a file. Key algorithm, size, validity
 * days and provider class come from CertificateConfig, and the same password is passed for both
 * store and key.
 */
package vic.jplan.security.cert;

import java.util.Vector;

public class CertificateCommand {

	/**
	 * These values are read once when this class initializes, so CertificateConfig.load must run
	 * before first use; later loads do not change them.
	 */
	private static final String keyAlg = CertificateConfig
			.getPrivateKeyAlgorithm();

	private static final String keySize = CertificateConfig.getPrivateKeySize();

	private static final String valDays = CertificateConfig
			.getCertValidityDays();

	private static String provider = CertificateConfig
			.getStoreProviderClassName();

	public static String[] getGenKeyCommand(String path, String pass,
			String type, String dname) {

		Vector v = new Vector();

		v.add("keytool");
		v.add("-genkey");
		v.add("-keystore");
		v.add(path);
		v.add("-storepass");
		v.add(pass);
		v.add("-keypass");
		v.add(pass);
		v.add("-storetype");
		v.add(type);
		v.add("-dname");
		v.add(dname);
		v.add("-keyalg");
		v.add(keyAlg);
		v.add("-keysize");
		v.add(keySize);
		v.add("-validity");
		v.add(valDays);

		// Provider
		if (provider != null) {
			v.add("-provider");
			v.add(provider);
		}

		String[] cmds = new String[v.size()];
		v.copyInto(cmds);
		return cmds;
	}

	public static String[] getCertReqCommand(String path, String pass,
			String type, String alias, String file) {

		Vector v = new Vector();

		v.add("keytool");
		v.add("-certreq");
		v.add("-keystore");
		v.add(path);
		v.add("-storepass");
		v.add(pass);
		v.add("-keypass");
		v.add(pass);
		v.add("-storetype");
		v.add(type);
		v.add("-alias");
		v.add(alias);
		v.add("-file");
		v.add(file);
		// Provider
		if (provider != null) {
			v.add("-provider");
			v.add(provider);
		}

		String[] cmds = new String[v.size()];
		v.copyInto(cmds);
		return cmds;
	}
}
