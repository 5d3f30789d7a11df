/*
 * Grades a student results file against a reference results file, line by line. main reads each
 * file whole into a list through eatFile, then hands each pair of lines at the same index to
 * LineTokenizer.scoreLine and prints every student line with its deduction. Each missing or extra
 * line adds a fixed penalty. maxScore is then replaced by the points that scoreLine summed, and
 * the total deduction is capped at that before the score is printed.
 */
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * Usage:  java LogComparator sample_reference.res student.res
 */
public class LogComparator
{
    // Score used to size the missing/extra line penalty
    private static double maxScore = 400;

    /**
     * These static fields are set inside main during its single run.
     */
    private static RandomAccessFile refFile = null;
    private static RandomAccessFile stuFile = null;
    private static ArrayList<String> refLines = null;
    private static ArrayList<String> stuLines = null;

    /**
     * Main program.
     *
     * @param args Command-line arguments.
     * @throws Exception if the reference or student file cannot be closed
     */
    public static void main (String[] args) throws Exception
    {
        // The reference file must come first, because only reference lines carry the point
        // specifiers that scoreLine parses.
        if (args.length != 2)
        {
            System.out.println ("Invoke:  java LogComparator <reference results file> <student results file>");
            System.out.println ("   The reference results file should be created with the GISGenerator tool.");
            System.out.println ("   The student results file should be created by your solution, using the.");
            System.out.println ("       the input file corresponding to the reference results file.");
            System.out.println ("   The order of the file names on the command line does matter.");
            return;
        }

        try
        {
            refFile = new RandomAccessFile (args[0], "r");
        }
        catch (Exception e)
        {
            System.out.println ("Could not open file " + args[0]);
            return;
        }

        refLines = new ArrayList<>();
        // The count returned here, not the list size, decides how many lines are compared.
        int nRefLines = eatFile (refLines, refFile);
        refFile.close();

        try
        {
            stuFile = new RandomAccessFile (args[1], "r");
        }
        catch (Exception e)
        {
            System.out.println ("Could not open file " + args[1]);
            return;
        }

        stuLines = new ArrayList<>();
        int nStuLines = eatFile (stuLines, stuFile);
        stuFile.close();

        // Lines past the end of the shorter file are never scored, so their point values are not
        // added to LineTokenizer's running total.
        int nLinesToCompare = Math.min (nRefLines, nStuLines);
        double totalDeduction = 0;

        try
        {
            for (int idx = 0; idx < nLinesToCompare; idx++)
            {
                String refLine = refLines.get (idx);
                String stuLine = stuLines.get (idx);

                // scoreLine also adds this line's value to the points possible. A malformed
                // specifier on any compared line aborts the run before a score is printed.
                double lineDeduction = LineTokenizer.scoreLine (refLine, stuLine);
                if (lineDeduction > 0)
                {
                    // A deduction of 2.5 prints as "  -2.50" followed by the student line.
                    System.out.println
                            (String.format ("%7.2f    %s", -lineDeduction, stuLine));
                }
                else
                {
                    System.out.println (String.format ("           %s", stuLine));
                }

                // Sum up deductions
                totalDeduction += lineDeduction;
            }
        }
        catch (GradeFormatException e)
        {
            System.out.println ("GradeFormatException!!");
            System.out.println ("Did you create the reference solution correctly?");
            return;
        }

        int lineDiff = Math.abs (nRefLines - nStuLines);
        if (nRefLines > nStuLines)
        {
            System.out.println ("\n");
            System.out.println ("Student file has " + lineDiff + " fewer lines than reference file.");
        }
        else if (nRefLines < nStuLines)
        {
            System.out.println ("\n");
            System.out.println ("Student file has " + lineDiff + " more lines than reference file.");
        }

        // This uses the initial maxScore of 400, since maxScore is reassigned only afterwards. For
        // example, 200 reference lines give 2.0 per line, so 3 missing lines cost 6.00.
        double lineDifferentialPenalty = maxScore / nRefLines;
        if (lineDiff > 0)
        {
            double lineDiffPenalty = lineDiff * lineDifferentialPenalty;

            System.out.println (String.format ("Assessed penalty of %.2f for missing/extra lines.",
                    lineDiffPenalty));
            totalDeduction += lineDiffPenalty;
        }

        // Recalculate the maximum score.
        maxScore = LineTokenizer.totalPointsPossible();

        // The cap keeps the printed score from going negative. With 50 points possible and 56
        // deducted, the result prints as 0.00 / 50.00.
        if (totalDeduction > maxScore)
        {
            // More deductions than possible points.
            totalDeduction = maxScore;
        }
        System.out.println ("\n");
        System.out.println (String.format ("%s Score: %3.2f / %3.2f", args[1],
                (maxScore - totalDeduction), maxScore));
    }

    /**
     * Read an ASCII file and create an ArrayList whose elements are the file's
     * lines.
     *
     * @param lines ArrayList of strings to populate.
     * @param raf RandomAccessFile for function to read.
     * @return The number of lines read
     */
    private static int eatFile (ArrayList<String> lines, RandomAccessFile raf)
    {
        int nLines = 0;

        try
        {
            // RandomAccessFile.readLine strips the line terminator and returns null at end of
            // file.
            String nextLine = raf.readLine();
            while (nextLine != null)
            {
                nLines++;
                lines.add (nextLine);
                nextLine = raf.readLine();
            }
        }
        catch (IOException e)
        {
            System.out.println ("Error reading file " + e.getMessage());
            // Returning 0 makes main compare no lines from this file.
            return 0;
        }

        return nLines;
    }

    /**
     * Print the content of an ArrayList onto stdout.
     *
     * @param lines Lines to print
     */
    private static void writeLines (ArrayList<String> lines)
    {
        for (int idx = 0; idx < lines.size(); idx++)
        {
            // Each line is printed with its zero-based index, as " 0:  text".
            System.out.println (" " + idx + ":  " + lines.get (idx));
        }
    }
}
