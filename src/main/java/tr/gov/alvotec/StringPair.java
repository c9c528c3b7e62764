/*
 * Pairs two strings as a hash key, with null stored as the empty string so equals and hashCode
 * never meet null; XOR makes ("a","b") and ("b","a") hash alike.
 */
package tr.gov.alvotec;

class StringPair {
	final String name;
	final String value;

StringPair(String name, String value){
	if(name == null){
		this.name = "";
	}else{
		this.name = name;
	}
	
	if(value == null){
		this.value = "";
	}else{
		this.value = value;
	}
}
	@Override
public int hashCode(){
		return name.hashCode() ^ value.hashCode();
	}
	@Override
	public boolean equals(Object obj){
		if(obj instanceof StringPair){
			StringPair sp = (StringPair)obj;
			return sp.name.equals(name) && sp.value.equals(value);
		}else{
			return false;
		}
	}
}
