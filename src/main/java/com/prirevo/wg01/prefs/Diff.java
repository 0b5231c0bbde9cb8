/*
 * Pairs an Operation with a text fragment and gives the pair value equality on both fields, so
 * Diff objects can be compared and used as hash keys.
 */
package com.prirevo.wg01.prefs;

public final class Diff {
	
	  public Operation operation;
	  public String text;

	  public Diff(Operation operation, String text) {
	    this.operation = operation;
	    this.text = text;
	  }

	  @Override
	  public String toString() {
	    // Newlines are shown as the pilcrow sign so that multi-line text prints on one line.
	    String prettyText = this.text.replace('\n', '\u00b6');
	    return "Diff(" + this.operation + ",\"" + prettyText + "\")";
	  }

	 
	  @Override
		public int hashCode() {
			final int prime = 31;
			int result = (operation == null) ? 0 : operation.hashCode();
			// The result is the operation hash plus 31 times the text hash, with a null field
			// counting as 0; int overflow just wraps, and objects that are equal still hash the
			// same.
			result = result + ((text == null) ? 0 : text.hashCode()) * prime;
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Diff other = (Diff) obj;
			// Enum constants are singletons, so comparing references is enough.
			if (operation != other.operation)
				return false;
			if (text == null) {
				if (other.text != null)
					return false;
			} else if (!text.equals(other.text))
				return false;
			return true;
		}

}
