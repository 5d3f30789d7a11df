import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs LogComparator as a user does, one JVM per run, since its totals are static.
 */
public class LogComparatorTest
{
    @TempDir
    Path dir;

    /**
     * Write a file into the test's folder.
     *
     * @param name File name
     * @param text File content
     * @throws Exception if the file cannot be written
     */
    private void write (String name, String text) throws Exception
    {
        Files.writeString (dir.resolve (name), text);
    }

    /**
     * Run LogComparator in the test's folder and return what it prints.
     *
     * @param args Command-line arguments
     * @return The program's standard output and error
     * @throws Exception if the run fails to start
     */
    private String run (String... args) throws Exception
    {
        String java = System.getProperty ("java.home") + File.separator + "bin" + File.separator + "java";
        String[] command = new String[args.length + 4];
        command[0] = java;
        command[1] = "-cp";
        command[2] = new File ("target/classes").getAbsolutePath();
        command[3] = "LogComparator";
        System.arraycopy (args, 0, command, 4, args.length);
        Process process = new ProcessBuilder (command).directory (dir.toFile()).redirectErrorStream (true).start();
        String output = new String (process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return output;
    }

    /**
     * Each student line is printed with its deduction, then the score.
     *
     * @throws Exception if a file or run fails
     */
    @Test
    public void gradesEachLineAndPrintsScore () throws Exception
    {
        write ("ref.res", "[10] alpha beta\n[ 5] gamma delta epsilon\n");
        write ("stu.res", "alpha beta\ngamma delta zeta\n");
        assertEquals ("           alpha beta\n  -1.67    gamma delta zeta\n\n\nstu.res Score: 13.33 / 15.00\n",
                run ("ref.res", "stu.res"));
    }

    /**
     * Missing or extra student lines cost a penalty, and the score is capped at zero.
     *
     * @throws Exception if a file or run fails
     */
    @Test
    public void penalizesMissingAndExtraLines () throws Exception
    {
        write ("ref.res", "[10] alpha\n[ 5] beta\n[ 5] gamma\n");
        write ("short.res", "alpha\n");
        write ("long.res", "alpha\nbeta\ngamma\ndelta\n");
        assertEquals ("           alpha\n\n\nStudent file has 2 fewer lines than reference file.\n"
                + "Assessed penalty of 266.67 for missing/extra lines.\n\n\nshort.res Score: 0.00 / 10.00\n",
                run ("ref.res", "short.res"));
        String longOutput = run ("ref.res", "long.res");
        assertTrue (longOutput.contains ("Student file has 1 more lines than reference file.\n"
                + "Assessed penalty of 133.33 for missing/extra lines."), longOutput);
        assertTrue (longOutput.endsWith ("long.res Score: 0.00 / 20.00\n"), longOutput);
    }

    /**
     * A wrong number of arguments prints the usage text.
     *
     * @throws Exception if the run fails
     */
    @Test
    public void printsUsageForWrongArguments () throws Exception
    {
        assertTrue (run ("ref.res").startsWith
                ("Invoke:  java LogComparator <reference results file> <student results file>\n"));
    }

    /**
     * A reference or student file that cannot be opened is named.
     *
     * @throws Exception if a file or run fails
     */
    @Test
    public void reportsFileThatCannotBeOpened () throws Exception
    {
        write ("ref.res", "[10] alpha\n");
        assertEquals ("Could not open file missing.res\n", run ("missing.res", "ref.res"));
        assertEquals ("Could not open file missing.res\n", run ("ref.res", "missing.res"));
    }

    /**
     * An invalid point specifier, or a blank line, in the reference file ends the run without a score.
     *
     * @throws Exception if a file or run fails
     */
    @Test
    public void rejectsInvalidPointSpecifier () throws Exception
    {
        write ("ref.res", "[x] alpha\n");
        write ("stu.res", "alpha\n");
        assertEquals ("GradeFormatException!!\nDid you create the reference solution correctly?\n",
                run ("ref.res", "stu.res"));
        write ("blank.res", "[10] alpha\n\n[ 5] beta\n");
        write ("stu3.res", "alpha\n\nbeta\n");
        assertEquals ("           alpha\nGradeFormatException!!\nDid you create the reference solution correctly?\n",
                run ("blank.res", "stu3.res"));
    }

    /**
     * A zero-valued line deducts nothing, and a deduction is capped at the line's value.
     *
     * @throws Exception if a line is rejected
     */
    @Test
    public void scoreLineSkipsZeroLinesAndCapsDeduction () throws Exception
    {
        assertEquals (0.0, LineTokenizer.scoreLine ("[ 0] banner text", "other words here"));
        assertEquals (10.0, LineTokenizer.scoreLine ("[10] a b", "w x y z"));
    }
}
