package unnamed;

import java.io.IOException;

import org.apache.commons.math3.analysis.solvers.LaguerreSolver;
import org.apache.commons.math3.complex.Complex;

public class QuarticRoots{

    //ROOTS of degree 4 polynomial (using LaguerreSolver) -- uses commons math
    public static double[] solveQuartic(double a, double b, double c, double d, double e) {
        //error handling
        LaguerreSolver solver;
        double[] arrayOfDoubles = { e, d, c, b, a };
        Complex[] answerComplex = null;
        try{
            //new solver
            solver = new LaguerreSolver();
            //setting up the array of coefficients
            arrayOfDoubles[0] = e;
            arrayOfDoubles[1] = d;
            arrayOfDoubles[2] = c;
            arrayOfDoubles[3] = b;
            arrayOfDoubles[4] = a;
            answerComplex = solver.solveAllComplex(arrayOfDoubles, 0.0D); //gets all the (complex) roots
        } catch (Exception e2){
            Log.logger.error(e2.getMessage());
            return null;
        }

        double[] dummyArray2 = new double[answerComplex.length]; //for the real roots only
        if(dummyArray2 == null) return null;
        int realrootcount = 0;
        int j = 0;
        for(int i = 0; i < answerComplex.length; i++){
            if(Math.abs(answerComplex[i].getImaginary()) < 1.0E-10D){
                dummyArray2[j] = answerComplex[i].getReal();
                realrootcount++;
                j++;
            }
        }
        if(realrootcount == 0) return null;
        double[] answerReal = new double[realrootcount];
        for(int i = 0; i < answerReal.length; i++){
            answerReal[i] = dummyArray2[i];
        }
        return answerReal;
    }
    public static void main(String[] args) throws IOException {
        double a = 4;
        double b = 1;
        double c = -3;
        double d = 10.0;
        double e = 0.0;

        double[] roots = solveQuartic(a, b, c, d, e);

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
        String packed = "o@\021\t\022\021\035]\033\034^\\VR@\n\016\022\032KHA\032\rs@^\017W\035H\035]\021\022F\017";
        int packedLength = "o@\021\t\022\021\035]\033\034^\\VR@\n\016\022\032KHA\032\rs@^\017W\035H\035]\021\022F\017"
                .length();
        char partLength = '\u0005';
        int offset = -1;
        while (true) {
            offset++;
            char[] theChars = packed.substring(offset, offset + partLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 84;
                        break;
                    case 1:
                        key = 70;
                        break;
                    case 2:
                        key = 23;
                        break;
                    case 3:
                        key = 20;
                        break;
                    case 4:
                        key = 91;
                        break;
                    case 5:
                        key = 21;
                        break;
                    default:
                        key = 77;
                        break;
                }
                theChars[index] = (char) (theChars[index] ^ (105 ^ key));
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
