/*
 * Command-line tool that prints a 16 by 16 table showing what each single byte value decodes to in
 * the encoding named by the first argument. Columns are high nibbles and rows are low nibbles,
 * starting at the -high and -low option values. Each cell is decoded separately through
 * CDConverter, and any parse or conversion error prints usage and exits.
 */
package vic.jplan.util.converter;

public
class EncMapPrinter {

    private String[] argv;

    public static void main(String[] argv) {

        EncMapPrinter pri = new EncMapPrinter(argv);
        pri.printEncMap();
    }


    public EncMapPrinter(String enc) {

        String[] arg = new String[1];
        arg[0] = enc;
        argv = arg;
    }


    public EncMapPrinter(String[] argv) {

        this.argv = argv;
    }
    

    public void printEncMap() {

        // An empty argument list stops here, since usage exits the JVM before argv[0] is read.
        if (argv.length < 1) {
            usage();
        }
        
        int hb = 0;
        int lb = 0;
        String sep = " ";
        
        try {

            // Options start after the encoding name; an option given last with no value makes
            // argv[i+1] throw, which lands in usage.
            for (int i=1; i<argv.length; i++) {
                if ("-high".equals(argv[i])) {
                    hb = Integer.parseInt(argv[i+1]);
                }
                if ("-low".equals(argv[i])) {
                    lb = Integer.parseInt(argv[i+1]);
                }
                if ("-sep".equals(argv[i])) {
                    sep = argv[i+1];
                }
            }

        } catch (Exception e) {

            usage();
        }
        
        int idx = 0;
        byte[] bs = new byte[1];

        try {

            System.out.print("   ");

            // Hex digits 10 to 15 print as A to F, so every header cell is three characters wide
            // like the single-digit ones.
            for (int w=hb; w<16; w++) {
                switch (w) {
                  case 10:
                    System.out.print(" A ");
                    break;
                  case 11:
                    System.out.print(" B ");
                    break;
                  case 12:
                    System.out.print(" C ");
                    break;
                  case 13:
                    System.out.print(" D ");
                    break;
                  case 14:
                    System.out.print(" E ");
                    break;
                  case 15:
                    System.out.print(" F ");
                    break;
                  default:
                    System.out.print(" " + w + " ");
                    break;
                }
            }
            
            System.out.println("");
            
            // Each row starts with its low nibble label, in the same format as the header.
            for (int l=lb; l<16; l++) {
                
                switch (l) {
                  case 10:
                    System.out.print(" A ");
                    break;
                  case 11:
                    System.out.print(" B ");
                    break;
                  case 12:
                    System.out.print(" C ");
                    break;
                  case 13:
                    System.out.print(" D ");
                    break;
                  case 14:
                    System.out.print(" E ");
                    break;
                  case 15:
                    System.out.print(" F ");
                    break;
                  default:
                    System.out.print(" " + l + " ");
                    break;
                }
                
                for (int h=hb; h<16; h++) {
                    
                    // Example: column 4 and row 1 give 4*16+1 = 65; values from 128 up wrap to
                    // negative bytes with the same bit pattern.
                    idx = (h * 16) + l;
                    bs[0] = (byte) idx;
                    
                    CDConverter s = new CDConverter(bs, argv[0]);
                    System.out.print(" " + s.getString() + sep);
                    
                }

                System.out.println("");
            }
            
        } catch (Exception e) {

            System.out.println("");
            System.out.println(e);
            usage();
        }
    }


    static void usage() {

        System.out.println("Usage: java EncMapPrinter ENCODE_TYPE [option]");
        System.out.println("option:  -high idx.........start high-bit.");
        System.out.println("         -low idx..........start low-bit.");
        System.out.println("         -sep str..........bit separater.");
        // Ends the JVM with status -1, so a caller of printEncMap never regains control after bad
        // input.
        System.exit(-1);
    }
}
