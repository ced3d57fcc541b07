/*
 * Command-line tool that loads the file named by the first argument into AOMSystemProperty and
 * runs check; it exits 9 after a missing argument or any exception, and 0 otherwise.
 */
package vic.jplan.sys;

import java.io.File;

public class AOMPropertyChecker
{
  public static void main(String[] args)
  {
    if (args.length<1) {
      System.out.println("Usage: checker file name");
      System.exit(9);
    }

    try{
      AOMSystemProperty sp = new AOMSystemProperty(new File(args[0]).getPath());
      sp.check();
    } catch (Exception e)
    {
      System.out.println(e);
      System.exit(9);
    }

    System.exit(0);
  }
}
