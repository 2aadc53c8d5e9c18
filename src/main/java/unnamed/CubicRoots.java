package unnamed;

import java.io.IOException;

public class CubicRoots{


    //analytic solution for 3rd degree polynomial equations
    //roots of ax^3 + bx^2 + cx + d = 0
    //outputs an array of the roots
    public static double[] solveCubic(double a, double b, double c, double d){

        // shift and coefficients of the depressed cubic t^3 + qt + r = 0
        double p = -b / 3.0 / a;
        double q = c / a - b*b / 3.0 / a / a;
        double r = b*b*b / a / a / a / 13.5 + d / a - b*c / 3.0 / a / a;

        if (Math.abs(q) < 1.0E-14) {
            q = 0;
        }
        if (Math.abs(r) < 1.0E-14) {
            r = 0;
        }
        double R2 = (r*r / 4.0) + (q*q*q / 27.0);

        if (Math.abs(R2) < 1.0E-14) {
            R2 = 0;
        }

        double[] retArray;

        if(R2 <= 0){
            retArray = new double[3];

            double modul = Math.sqrt(-q*q*q / 27.0);
            double phi = 0;

            double twicemodul;
            if(q != 0){
                phi = -r / 2.0 / modul;
                twicemodul = 2*Math.sqrt(-q / (3.0));
            } else {
                twicemodul = 0;
            }
            double beta;
            if (Math.abs(Math.abs(phi) - 1.0D) < 1.0E-14D) {
                beta = -Math.PI * (phi - 1.0D) / 2.0D;
            } else {
                beta = Math.acos(Math.max(-1.0D, Math.min(1.0D, phi)));
            }
            for(int i = 0; i < 3; i++){
                retArray[i] = roundTo10Places(twicemodul*Math.cos((beta + 2*i*Math.PI) / (3.0)) + p);
            }
        } else {
            retArray = new double[1];
            retArray[0] = roundTo10Places(cardanoTerm(1.0D, R2, r) + cardanoTerm(-1.0D, R2, r) + p);
        }
        return retArray;
    }

    public static double cardanoTerm(double varSign, double R2, double r) {
        double Gammastar = -r / 2.0 + varSign * Math.sqrt(R2);
        return sign(Gammastar) * Math.pow(Math.abs(Gammastar), 1.0/3.0);
    }

    public static int sign(double x){
        if(x > 0) return 1;
        if(x < 0) return -1;
        return 0;
    }

    public static double roundTo10Places(double x){
        return sign(x)*Math.floor(Math.abs(x)*(10000000000.0) + 0.5)/(10000000000.0);
    }


    public static void main(String[] args) throws IOException {
        double a = 100000000.0;
        double b = 299980000.0;
        double c = -59999.0;
        double d = 1.0;

        double[] roots = solveCubic(a, b, c, d);

        if (roots == null){
            System.out.println(labels[2]);
        } else {
            System.out.println(roots.length+labels[1]);
            for(int i = 0; i < roots.length; i++){
                System.out.println(labels[0]+roots[i]);
            }
        }
    }
    private static final String[] labels;


    static {
        // decodes the output labels
        String[] decoded = new String[3];
        int count = 0;
        String packed = "9xe!iZA\006Kee:=\024\r%x*',\006\rKee:=\024";
        int packedLength = "9xe!iZA\006Kee:=\024\r%x*',\006\rKee:=\024".length();
        char partLength = '\u0007';
        int offset = -1;
        while (true) {
            offset++;
            char[] theChars = packed.substring(offset, offset + partLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 20;
                        break;
                    case 1:
                        key = 104;
                        break;
                    case 2:
                        key = 117;
                        break;
                    case 3:
                        key = 42;
                        break;
                    case 4:
                        key = 54;
                        break;
                    case 5:
                        key = 24;
                        break;
                    default:
                        key = 30;
                        break;
                }
                theChars[index] = (char) (theChars[index] ^ (127 ^ key));
                index++;
            } while (index < theChars.length);
            decoded[count++] = new String(theChars).intern();
            offset += partLength;
            if (offset >= packedLength) {
                break;
            }
            partLength = packed.charAt(offset);
        }
        labels = decoded;
    }


}
