package vic.jplan.security.cert;

import vic.jplan.util.DException;

/**
 * A failure of the certificate tools or of registering the certificate service.
 */
public class CertificateServiceException extends DException {

    public CertificateServiceException(String s) {
        super(s);
    }

    public CertificateServiceException(Exception e, String s) {
        super(e, s);
    }
}
