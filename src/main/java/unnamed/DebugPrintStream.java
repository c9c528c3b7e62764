/*
 * Holds a lazily created, shared PrintStream wrapper. getInstance wraps System.err on first use
 * unless install has already set one. level and count are plain static settings.
 */
package unnamed;

import java.io.PrintStream;

public class DebugPrintStream extends PrintStream {

    private static DebugPrintStream instance;
    public static int level = 1;
    public static int count;

   public DebugPrintStream(PrintStream printStream) {
      super(printStream);
   }

   public static void setLevel(int i) {
      level = i;
   }

   /**
    * Replaces the shared instance on every call.
    */
   public static void install(PrintStream printStream) {
      instance = new DebugPrintStream(printStream);
   }

   public static DebugPrintStream getInstance() {
      if (instance == null) {
         install(System.err);
      }

      return instance;
   }
}
