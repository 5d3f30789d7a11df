/**
 * Utility methods for breaking a line down for analysis.
 */
public class LineTokenizer
{
    // Keep tabs on how many points a solution can earn
    private static int totalPointsPossible = 0;

    /**
     * Tokenize a line
     *
     * @param line A String to tokenize
     * @return A String[] containing the tokens.
     */
    public static String[] TokenizeLine (String line)
    {
        String delimiters = "\\s+";

        // Trimming first keeps leading blanks from producing an empty first token. A blank line
        // still yields one empty token, so the array is never empty.
        return line.trim().split (delimiters);
    }

    /**
     * Compute the deduction for a student answer
     *
     * @param ref The line from the reference .res file
     * @param stu The line from the student's .res file
     * @return The points deducted for the line.
     * @throws GradeFormatException thrown for invalid point qualifiers
     */
	public static double scoreLine (String ref, String stu) throws GradeFormatException
	{
        double deduction = 0.0;

        // Every reference line must open with a 4-character specifier such as [25] or [ 5]. A
        // shorter line gives a shorter specifier, which specifierValid rejects.
        String ptSpecifier = ref.substring (0, Math.min (4, ref.length()));
        if (!specifierValid (ptSpecifier))
        {
            throw new GradeFormatException ("Invalid point specifier!!");
        }

        // Retrieve the line's value
        ptSpecifier = ptSpecifier.substring (1, 3);
        // Only the two characters inside the brackets are read and trimmed, so [ 5] gives 5.
        int lineValue = Integer.parseInt (ptSpecifier.trim());

        // If there's no point value assigned to the line, return now.
        if (lineValue == 0) return 0.0;
        // This is a static running total over every scored line in the run. Lines worth zero never
        // add to it.
        totalPointsPossible += lineValue;

        // I have a point qualifier and a point value. Remove the first
        // 4 characters (e.g., [25]) from the line before tokenizing it.
        ref = ref.substring (4);
        String [] refTokens = LineTokenizer.TokenizeLine (ref);
        String [] stuTokens = LineTokenizer.TokenizeLine (stu);

        // For example, a value of 10 over 4 reference tokens gives 2.5 points per token. The token
        // count is at least 1, so this never divides by zero.
        double ptsPerToken = (double) lineValue / refTokens.length;
        int nToCompare = Math.min (refTokens.length, stuTokens.length);

        for (int idx = 0; idx < nToCompare; idx++)
        {
            // Tokens are matched exactly and by position, so one inserted word makes every later
            // token mismatch.
            if (refTokens[idx].compareTo (stuTokens[idx]) != 0)
            {
                // Tokens differ -- remove points
                deduction = deduction + ptsPerToken;
            }
        }

        if (refTokens.length != stuTokens.length)
        {
            // Answers have different #s of tokens. Deduct points for the differential.
            int tokenDiff = Math.abs (refTokens.length - stuTokens.length);
            // For example, 4 reference tokens against 6 student tokens adds 2 x 2.5 = 5.
            deduction = deduction + (tokenDiff * ptsPerToken);
        }

        // Make sure we didn't assess too many points.
        if (deduction > lineValue)
        {
            // Mismatches plus the length penalty can exceed the line value, so the deduction is
            // capped at what the line is worth.
            deduction = lineValue;
        }

        return deduction;
    }

    /**
     * Print a set of tokens onto stdout
     *
     * @param tokens Tokens to print
     */
    private static void writeTokens (String[] tokens)
    {
        for (int idx = 0; idx < tokens.length; idx++)
        {
            System.out.println (" " + idx + ":  " + tokens[idx]);
        }
    }

    private static boolean specifierValid (String spec)
    {
        if (spec.length() != 4) return false;

        if (spec.charAt (0) != '[') return false;
        if (spec.charAt (3) != ']') return false;

        try
        {
            String subspec = spec.substring (1, 3);
            Integer.parseInt (subspec.trim());
        }
        catch (NumberFormatException nfe)
        {
            return false;
        }

        return true;
    }

    /**
     * This is the sum of the values of every nonzero-valued line passed to scoreLine so far.
     */
    public static int totalPointsPossible()
    {
        return totalPointsPossible;
    }
}
