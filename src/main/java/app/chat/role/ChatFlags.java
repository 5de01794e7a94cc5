/*
 * Three public, mutable instance fields holding the ints 1, 2 and 3.
 */
package app.chat.role;

public class ChatFlags {

	public int primary = 1;
	public int secondary = 2;
	public int tertiary = 3;

}
