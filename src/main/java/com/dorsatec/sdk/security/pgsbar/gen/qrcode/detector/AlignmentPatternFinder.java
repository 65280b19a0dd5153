package com.dorsatec.sdk.security.pgsbar.gen.qrcode.detector;

import com.dorsatec.sdk.security.pgsbar.gen.NotFoundException;
import com.dorsatec.sdk.security.pgsbar.gen.ResultPointCallback;
import com.dorsatec.sdk.security.pgsbar.gen.comm.BitMatrix;

import java.util.ArrayList;
import java.util.List;

final class AlignmentPatternFinder {

    /**
     * 二维码图像数据
     */
    private final BitMatrix image;

    /**
     * all possible centers for the {@link AlignmentPattern}s
     */
    private final List<AlignmentPattern> possibleCenters;

    /**
     * 搜索区域的起始行(y)
     */
    private final int startY;

    /**
     * 搜索区域的起始列(x)
     */
    private final int startX;

    /**
     * 向上移动行(y) 的最大竖直数量
     */
    private final int height;

    /**
     * 向右移动列(x) 的最大横向数量
     */
    private final int width;

    /**
     * 图形模块的标准大小
     */
    private final float moduleSize;

    /**
     * 交叉检查状态计算器
     */
    private final int[] crossCheckStateCount;

    /**
     * used to inform the caller that some ResultPoints are found
     * (although they are possible ones yet)
     */
    private final ResultPointCallback resultPointCallback;

    AlignmentPatternFinder(BitMatrix image,
                           int startX,
                           int startY,
                           int width,
                           int height,
                           float moduleSize,
                           ResultPointCallback resultPointCallback) {
        this.image = image;
        this.possibleCenters = new ArrayList<>(5);
        this.startX = startX;
        this.startY = startY;
        this.width = width;
        this.height = height;
        this.moduleSize = moduleSize;
        this.crossCheckStateCount = new int[3];
        this.resultPointCallback = resultPointCallback;
    }

    /**
     * 从搜索区域的中间行开始，上下交替逐行搜索
     * the first {@link AlignmentPattern}.
     *
     * @return 对于查找的定位图形 {@link AlignmentPattern}
     * @throws NotFoundException if none was found
     */
    final AlignmentPattern find() throws NotFoundException {
        //x轴的开始位置(水平)
        int startX = this.startX;
        //最大向上移动的竖直数量
        int height = this.height;
        //x轴结束位置
        int maxJ = startX + width;
        //确定y轴中心
        int middleI = startY + (height >> 1);
        //依次搜索 middleI, middleI-1, middleI+1, middleI-2 ...
        int[] stateCount = new int[3];
        for (int iGen = 0; iGen < height; iGen++) {
            int i = middleI + ((iGen & 0x01) == 0 ? ((iGen + 1) >> 1) : -((iGen + 1) >> 1));
            stateCount[0] = 0;
            stateCount[1] = 0;
            stateCount[2] = 0;
            int j = startX;
            //跳过左边的白色像素，查找最左边的黑色像素
            while (j < maxJ && !image.get(j, i)) {
                j++;
            }
            int currentState = 0;
            //状态 1 计数黑色像素，状态 0 和 2 计数白色像素
            while (j < maxJ) {
                if (image.get(j, i)) {
                    // 是黑色像素
                    if (currentState == 1) {
                        //正在计数黑色像素
                        stateCount[currentState]++;
                    } else {
                        if (currentState == 2) {
                            // 已得到白黑白三段计数
                            if (foundPatternCross(stateCount)) {// 检查三段比例是否符合
                                AlignmentPattern confirmed = handlePossibleCenter(stateCount, i, j);

                                if (confirmed != null) {
                                    return confirmed;
                                }

                            }
                            //最后一段白色计数作为第一段计数
                            stateCount[0] = stateCount[2];

                            stateCount[1] = 1;
                            stateCount[2] = 0;
                            //回到状态 1
                            currentState = 1;

                        } else {
                            //从状态 0 进入状态 1
                            stateCount[++currentState]++;
                        }
                    }
                } else {
                    //白色像素，黑白跳变时进入状态 2
                    if (currentState == 1) {
                        currentState++;
                    }
                    stateCount[currentState]++;
                }
                j++;
            }
            if (foundPatternCross(stateCount)) {
                AlignmentPattern confirmed = handlePossibleCenter(stateCount, i, maxJ);
                if (confirmed != null) {
                    return confirmed;
                }
            }

        }

        //没有确认的对齐图形时返回第一个候选，没有候选则抛出异常
        if (!possibleCenters.isEmpty()) {
            return possibleCenters.get(0);
        }

        throw NotFoundException.getNotFoundInstance();
    }

    /**
     * Given a count of black/white/black pixels just seen and an end position,
     * figures the location of the center of this black/white/black run.
     */
    private static float centerFromEnd(int[] stateCount, int end) {
        return (end - stateCount[2]) - (stateCount[1] / 2.0f);
    }

    /**
     * 检查三段计数是否都接近模块大小 (1:1:1)
     * <p>
     * @param stateCount reading state module counts from horizontal scan
     * @return true if proportions are withing expected limits
     */
    private boolean foundPatternCross(int[] stateCount) {
        //得到模块的标准大小
        float moduleSize = this.moduleSize;


        float maxVariance = moduleSize / 2.0f;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(moduleSize - stateCount[i]) >= maxVariance) {
                //有一个变化太大，而走捷径
                return false;
            }
        }
        return true;
    }

    /**
     * 在 centerJ 列上从 startI 行向上和向下交叉检查，
     * 返回竖直方向的中心，不符合时返回 NaN
     */
    private float crossCheckVertical(int startI, int centerJ, int maxCount, int originalStateCountTotal) {
        BitMatrix image = this.image;
        int maxI = image.getHeight();
        int[] stateCount = crossCheckStateCount;
        stateCount[0] = 0;
        stateCount[1] = 0;
        stateCount[2] = 0;

        // 从中心向上
        int i = startI;
        while (i >= 0 && image.get(centerJ, i) && stateCount[1] <= maxCount) {
            stateCount[1]++;
            i--;
        }
        if (i < 0 || stateCount[1] > maxCount) {
            return Float.NaN;
        }
        while (i >= 0 && !image.get(centerJ, i) && stateCount[0] <= maxCount) {
            stateCount[0]++;
            i--;
        }
        if (stateCount[0] > maxCount) {
            return Float.NaN;
        }

        // 从中心向下
        i = startI + 1;
        while (i < maxI && image.get(centerJ, i) && stateCount[1] <= maxCount) {
            stateCount[1]++;
            i++;
        }
        if (i == maxI || stateCount[1] > maxCount) {
            return Float.NaN;
        }
        while (i < maxI && !image.get(centerJ, i) && stateCount[2] <= maxCount) {
            stateCount[2]++;
            i++;
        }
        if (stateCount[2] > maxCount) {
            return Float.NaN;
        }

        int stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2];
        if (5 * Math.abs(stateCountTotal - originalStateCountTotal) >= 2 * originalStateCountTotal) {
            return Float.NaN;
        }

        return foundPatternCross(stateCount) ? centerFromEnd(stateCount, i) : Float.NaN;
    }

    /**
     * <p>Given a count of black/white/black pixels just seen and an end position,
     * figures the location of the center of this run.</p>
     */
    private AlignmentPattern handlePossibleCenter(int[] stateCount, int i, int j) {

        //三段像素总数
        int stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2];
        float centerJ = centerFromEnd(stateCount, j);
        //在竖直方向上交叉检查
        float centerI = crossCheckVertical(i, (int) centerJ, 2 * stateCount[1], stateCountTotal);
        //竖直方向检查通过
        if (!Float.isNaN(centerI)) {

            //估计模块大小
            float estimatedModuleSize = (float) (stateCount[0] + stateCount[1] + stateCount[2]) / 3.0f;
            for (AlignmentPattern center : possibleCenters) {
                // Look for about the same center and module size:
                if (center.aboutEquals(estimatedModuleSize, centerI, centerJ)) {
                    //找到中心和模块大小相近的对齐图形，则合并信息并返回
                    return center.combineEstimate(centerI, centerJ, estimatedModuleSize);
                }
            }
            //否则记录为新的候选对齐图形
            AlignmentPattern point = new AlignmentPattern(centerJ, centerI, estimatedModuleSize);
            possibleCenters.add(point);
            if (resultPointCallback != null) {
                resultPointCallback.foundPossibleResultPoint(point);
            }
        }
        return null;
    }

}
