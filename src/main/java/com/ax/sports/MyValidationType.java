/*
 * Each constant supplies a regular-expression rule for one kind of input; PASSWORD, for instance,
 * accepts 6 to 20 ASCII letters or digits.
 */
package com.ax.sports;

public enum MyValidationType {

	USERNAME {
		@Override
		public String getRule() {
			return "[A-Za-z0-9]{3,20}";
		}
	},
	PASSWORD {
		@Override
		public String getRule() {
			return "[A-Za-z0-9]{6,20}";
		}
	},
	DEVICED {
		@Override
		public String getRule() {
			return "[0-9]{15}";
		}
	},
	ALARM_PHONE {
		@Override
		public String getRule() {
			return "[+0-9]{3,20}";
		}
	};

	public abstract String getRule();
}
