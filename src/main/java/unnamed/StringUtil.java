/*
 * Replaces every occurrence of target in source; a null replacement deletes them instead.
 */
package unnamed;

public final class StringUtil 
{
	public static String replaceOrRemove(String source, String target, String replacement)
	{
		if (replacement != null)
		{
			return source.replace(target, replacement);
		}
		else
		{
			return source.replace(target, "");
		}
	}
}
