/* Stand-in for ksoap2's SoapEnvelope, written from this app's calls: only what HttpJsonUtils uses. Not the real library. */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;

	public int version;
	/** The request's body object. */
	public Object bodyOut;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
