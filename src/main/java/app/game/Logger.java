/*
 * Provides static logging wrappers that write only when bit 1 of flags is set, and otherwise
 * return 0 without walking the stack. The tag is built from a caller stack frame, and further flag
 * bits choose which frame fields go into it.
 */
package app.game;

import android.util.Log;

/**
 * Provides methods for logging.
 */
public final class Logger {

    /**
     * Bit 1 enables logging; bits 2, 4, 8 and 16 add the class, method, line and file to the tag.
     * With the default of 1, tags carry no caller details.
     */
    private static int flags = 1;

	/**
	 * Index into the current thread's stack trace, so adding or removing a call between a public
	 * method and callerTag or getCallerElement changes which frame gets reported.
	 */
	private static int stackDepth = 5;

	public static int debug(String s) {
        return (flags & 1) != 1 ? 0 : Log.d(callerTag(), s);
    }

	public static int warn(String s) {
        return (flags & 1) != 1 ? 0 : Log.w(callerTag(), s);
    }

	public static int warn(String s, Throwable throwable) {
        return (flags & 1) != 1 ? 0 : Log.w(callerTag(), s, throwable);
    }

	public static int info(String s) {
        return (flags & 1) != 1 ? 0 : Log.i(callerTag(), s);
    }

	public static int error(String s) {
        return (flags & 1) != 1 ? 0 : Log.e(callerTag(), s);
    }

	public static int error(Throwable throwable) {
        return (flags & 1) != 1 ? 0 : Log.e(callerTag(), throwable.getClass()
				.getSimpleName(), throwable);
    }

	public static int error(String s, Throwable throwable) {
        return (flags & 1) != 1 ? 0 : Log.e(callerTag(), s, throwable);
    }

	public static int debugCaller() {
		int rv = 0;
        if ((flags & 1) != 1) {
            return 0;
        }
		StackTraceElement cse = getCallerElement();
		String methodName = cse.getMethodName();
		int linenumber = cse.getLineNumber();
		// Unlike the other methods, this always uses the caller's class name as the tag, whatever
		// the flag bits say.
		rv = Log.d(cse.getClassName(), methodName + "(...) @Line :"
				+ linenumber);
		return rv;
	}

	private static String callerTag() {
		StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
		// When the stack is shorter than stackDepth, the last frame is used instead; for example,
		// 3 frames gives index 2.
		int depth = (stacks.length >= stackDepth) ? stackDepth
				: stacks.length - 1;
		StackTraceElement cse = stacks[depth];
		StringBuilder tag = new StringBuilder();
		if ((flags & 2) == 2) {
			tag.append(cse.getClassName());
		}
		if ((flags & 4) == 4) {
			tag.append('.').append(cse.getMethodName()).append("(...)");
		}
		if ((flags & 8) == 8) {
			tag.append("@line:").append(cse.getLineNumber());
		}
		if ((flags & 0x10) == 16) {
			tag.append('[').append(cse.getFileName()).append(']');
		}
		return tag.toString();
	}

	private static StackTraceElement getCallerElement() {
		StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
		int depth = (stacks.length >= stackDepth) ? stackDepth
				: stacks.length - 1;
		StackTraceElement cse = stacks[depth];
		return cse;
	}

}
