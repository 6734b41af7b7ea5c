package com.bribevio.android.destructionrun.objects.player;

/**
 * This class defines a simple set of joint angles which is called a key frame. Multiple
 * PlayerKeyFrames are stored within ComplexPlayer and are used to define actions like
 * "running," "jumping" etc.
 */

public class PlayerKeyFrame
{
    /**
     * The frame at which these angles are reached; ComplexPlayer scales it by speedMod before
     * comparing.
     */
    public int frame = 0;
    public float bodyAngle = 0;
    public float headAngle = 0;
    /**
     * All joint angles are in degrees, relative to the parent part.
     */
    public float legRightTop = 0;
    public float legRightBottom = 0;
    public float legLeftTop = 0;
    public float legLeftBottom = 0;
    public float armRightTop = 0;
    public float armRightBottom = 0;
    public float armLeftTop = 0;
    public float armLeftBottom = 0;

}
