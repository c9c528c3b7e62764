/*
 * Decodes and encodes a choice between a numeric string and a printable string, each limited to 16
 * characters, under the class's own outer tag. process looks ahead at the inner tag to pick the
 * alternative, stores a new element with setElement and lets that element decode itself. evaluate
 * uses choiceId to fetch the stored alternative, checks the same length limit, and writes the
 * element before the optional outer header.
 */
package tr.gov.alvotec;

import java.io.IOException;

import unnamed.ChoiceBase;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.ByteWriter;
import unnamed.ConstraintException;
import unnamed.EngineException;
import unnamed.InvalidFieldException;
import unnamed.NumericStringValue;
import unnamed.PrintableStringValue;

public class AlternativeChoice extends ChoiceBase {
	/**
	 * In BER terms, class 64 is application and 32 is the constructed bit, so the choice is
	 * wrapped in application-class constructed tag number 2.
	 */
	public static final Asn1Tag TAG=new Asn1Tag((short)64,(short)32,2);
	/**
	 * Messages passed to ConstraintException: index 0 for the numeric alternative, index 1 for the
	 * printable one.
	 */
	private static String[] strings=new String[]{unmask(""),
		unmask("")
	};

	/**
	 * Each character is XORed with a key picked by its position modulo 5, and the result is
	 * interned.
	 */
	private static String unmask(String masked) {
		char[] chars=masked.toCharArray();
		for (int ii=0; ii<chars.length; ii++) {
			int key;
			switch (ii % 5) {
				case 0: key=114; break;
				case 1: key=27; break;
				case 2: key=125; break;
				case 3: key=91; break;
				default: key=119; break;
			}
			chars[ii]=(char)(chars[ii]^key);
		}
		return new String(chars).intern();
	}

	@Override
	public void process(Asn1Parser pp,boolean doNotDecodeTag,int lengthToDecode)
	throws EngineException,IOException {
		int length = doNotDecodeTag ? readValue(pp,TAG) : lengthToDecode;
		Asn1Tag tt=new Asn1Tag();
		// read the tag ahead, then rewind so the chosen element reads it again
		pp.mark(8);
		int  contValue = pp.readTagAndLength(tt);
		// Universal tag 18 (NumericString) selects alternative 1 and tag 19 (PrintableString)
		// selects alternative 2; any other tag throws InvalidFieldException.
		if (tt.matches((short)0,(short)0,18)) {
			pp.reset();
			NumericStringValue cv=new NumericStringValue();
			setElement(1, cv);
			element.process(pp,true,contValue);
			
			// The limit is checked only after decoding, so an overlong value has already been read
			// from the parser when the exception is thrown.
			if (cv.length()<0 || cv.length()>16) throw new ConstraintException(strings[0], cv.length());
			
		} else
		
		if (tt.matches((short)0,(short)0,19)) {
			pp.reset();
			PrintableStringValue cv=new PrintableStringValue();
			setElement(2,cv);
			element.process(pp,true,contValue);
			
			if (cv.length()<0 || cv.length()>16) throw new ConstraintException(strings[1], cv.length());
			
		}
		else {
			throw new InvalidFieldException(pp, tt);
		}
	}

	@Override
	public int evaluate(ByteWriter pp,boolean preEncode) throws EngineException { 
		int length=0;
		switch (choiceId) {
			case 1:
				NumericStringValue numericValue=(NumericStringValue)getElement();
				// The length limit is checked again before encoding, so a value set directly in
				// code is held to the same 0 to 16 range.
				if (numericValue.length() < 0 || numericValue.length() > 16) throw new ConstraintException(strings[0], numericValue.length());
				length+=numericValue.evaluate(pp,true);
				break;
			case 2:
				PrintableStringValue printableValue=(PrintableStringValue)getElement();
				if (printableValue.length() < 0 || printableValue.length() > 16) throw new ConstraintException(strings[1], printableValue.length());
				length+=printableValue.evaluate(pp,true);
				break;
			default: throw new InvalidFieldException();
		}
		// Until this point, length counts only the element's bytes; the outer tag and length
		// header are added to the total only when preEncode is set.
		if (preEncode) length+=pp.writeTagWithLength(TAG,length);

		return length;
	}
}
