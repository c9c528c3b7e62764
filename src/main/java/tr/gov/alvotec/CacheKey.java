/*
 * Wraps an Envelope as a hash key. The OID supplies the hash, and two keys are equal only with the
 * same OID and byte-equal payloads, except that the two registry OIDs are keyed by OID alone.
 */
package tr.gov.alvotec;

import unnamed.ObjectIdentifier;
import unnamed.OpenValue;

class CacheKey {
	final ObjectIdentifier key;
	final int hash;
	final OpenValue payload;

	
	CacheKey(Envelope envelope){
		key = envelope.key;
		hash = envelope.key.toString().hashCode();
		// Dropping the payload here makes every envelope with either of these OIDs equal, whatever
		// payload it carried.
		if(envelope.key.equals(AlgorithmRegistry.pkcs9Oid) || envelope.key.equals(AlgorithmRegistry.pkcs1Oid)){
			payload = null;
		}else{
			payload = envelope.payload;
		}
	}

	@Override
	public int hashCode(){
		return hash;
	}

	@Override
	public boolean equals(Object obj){
		if(obj instanceof CacheKey){
			CacheKey k = (CacheKey)obj;
			if((k.payload == null && payload != null) || (k.payload != null && payload == null)){
				return false;
			}else{
						if(k.payload != null && payload != null){
							if(!ArrayComparator.arraysEqual(k.payload.data, payload.data)){
								return false;
							}
						}
				return k.key.equals(key);
			}
		}else{
			return false;
		}
	}
	
}
