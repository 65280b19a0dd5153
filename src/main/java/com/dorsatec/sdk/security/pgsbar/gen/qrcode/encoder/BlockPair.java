/*
 * Holds one block's data and error-correction bytes as given, and scores a module matrix by
 * penalizing long runs of equal cells along every row, then every column.
 */
package com.dorsatec.sdk.security.pgsbar.gen.qrcode.encoder;

final class BlockPair {

    private final byte[] dataBytes;
    private final byte[] errorCorrectionBytes;

    BlockPair(byte[] data, byte[] errorCorrection) {
        dataBytes = data;
        errorCorrectionBytes = errorCorrection;
    }

    public final byte[] getDataBytes() {
        return dataBytes;
    }

    public final byte[] getErrorCorrectionBytes() {
        return errorCorrectionBytes;
    }

    /**
     * A horizontal pass reads row i across its columns; a vertical pass reads the same array as
     * array[j][i], so i then picks a column.
     */
    private static int countRunPenalty(ByteMatrix matrix,boolean isHorizontal){
        //先提取条码二维码的宽高
        int iMax = isHorizontal ? matrix.getHeight() : matrix.getWidth();
        int jMax = isHorizontal ? matrix.getWidth() : matrix.getHeight();
        //定义条码二维码的模块数量矩阵
        byte[][] array = matrix.getArray();
        //修改的惩罚计分 =0
        int penalty = 0;
        //按照宽或者高扫描行列,第一个循环对行或者列 进行遍历，i++
        for (int i = 0; i < iMax; i++) {
            //第二个循环对列或者行，进行遍历 j++
            //遍历的初始周期同色像素数量计数=0
            int movent = 0;
            // Starting from -1 makes the first cell open a run of one, unless that cell itself
            // holds -1.
            byte mValue = -1;
            //进入第二个循环
            for (int j = 0; j < jMax; j++) {
                //横向扫描取 array[i][j]，纵向扫描取 array[j][i]
                byte value = isHorizontal ? array[i][j] : array[j][i];
                if (value == mValue) {
                    //同色像素计数
                    movent++;
                } else {
                    mValue = value;
                    // A run of n cells, with n at least 5, costs 3 + (n - 5): five equal cells
                    // give 3, seven give 5.
                    if (movent >= 5) {
                        penalty += 3 + (movent - 5);
                    }
                    movent = 1;
                }
            }
            // A run that reaches the end of the line is never closed inside the loop, so it is
            // scored here.
            if (movent >= 5) {
                penalty += 3 + (movent - 5);
            }

        }
        return penalty;
    }

    static int applyMaskPenaltyRule1(ByteMatrix matrix) {
        return countRunPenalty(matrix,true)+countRunPenalty(matrix,false);
    }

}
