/*
 * Memberless marker type that pieces take in and hand back along a chain.
 */
package vic.jft.client.util;

public interface FcuParts {

}
