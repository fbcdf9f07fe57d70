package emp.HellFire.Cmobs;

/**
 * An error with a numbered cause, see the thrower for what each code means.
 */
public class CountedError extends Exception {
	private static final long serialVersionUID = 1L;
	private final int errorCode;

	public CountedError(int errorCode) {
		super("Error Code: " + errorCode);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
