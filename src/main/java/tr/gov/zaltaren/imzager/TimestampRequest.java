package tr.gov.zaltaren.imzager;

import tr.gov.alvotec.TimeStampReq;
import tr.gov.alvotec.KeyWrapper;

import unnamed.EngineException;

// KeyWrapper builds the TimeStampReq and the identity value; this opens it to the client
class TimestampRequest extends KeyWrapper {

	/**
	 * The hash is a digest of the data; TimestampClient passes the SHA-256 value it computed.
	 */
	TimestampRequest(byte[] hash, int userNo, char[] password) {
		super(hash, userNo, password);
	}

	/**
	 * These overrides only re-expose the inherited members; they add no behaviour.
	 */
	@Override
	public byte[] buildRequest() throws EngineException {
		return super.buildRequest();
	}

	@Override
	public String getHexValue() {
		return super.getHexValue();
	}

	@Override
	public TimeStampReq getRequest() {
		return super.getRequest();
	}
}
