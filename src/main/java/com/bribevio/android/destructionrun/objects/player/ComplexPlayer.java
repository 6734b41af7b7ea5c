package com.bribevio.android.destructionrun.objects.player;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;
import com.bribevio.android.destructionrun.Assets;
import com.bribevio.android.destructionrun.DestructionRunApp;

/**
 * This class creates physics jointed objects to represent a player. The geometry and
 * scales are modeled around the sprites for this object that are in Assets
 */

public class ComplexPlayer
{
    // Frame and speed modification to facilitate key frame animation
    private int frame = 0;
    private float speedMod = 1.0f;

    // The width and height to locate ground for jumping logic
    private float cageWidth = 4.0f;
    private float cageHeight = 8.5f;

    public boolean onSolidGround = true;
    public long lastPunch = 0;      // Used to limit the number
                                    // of punches available to player

    // Used within the physics engine AABB Query Callback
    QueryCallback callback = new QueryCallback()
    {
        @Override
        public boolean reportFixture(Fixture fixture)
        {
            // Returning true keeps the query going; returning false stops it. Fixtures with no
            // user data and the player's own parts are passed over, and the first other body found
            // counts as ground.
            Object userData = fixture.getBody().getUserData();
            if (userData == null)
                return true;
            else if (userData != null && userData instanceof ComplexPlayer)
                return true;
            else
                onSolidGround = true;
            return false;
        }
    };

    private Array<PlayerKeyFrame> running = new Array<PlayerKeyFrame>();
    private Array<PlayerKeyFrame> jumping;
    private Array<PlayerKeyFrame> punching;

    private Array<PlayerKeyFrame> currentAction;

    // The attached Box2D jointed objects
    private final World world;
    private Vector2 position;
    public Body chest;
    private Body cage;
    private Body rightLegTop; private RevoluteJoint revJ0;
    private Body rightLegBottom; private RevoluteJoint revJ2;
    private Body leftLegTop; private RevoluteJoint revJ1;
    private Body leftLegBottom; private RevoluteJoint revJ3;
    private Body rightArmTop; private RevoluteJoint revJ4;
    private Body rightArmBottom; private RevoluteJoint revJ5;
    private Body leftArmTop; private RevoluteJoint revJ6;
    private Body leftArmBottom; private RevoluteJoint revJ7;
    private Body head; private RevoluteJoint revJ8;


    /**
     * Default class constructor
     *
     * @param world The current physical world to add the object into
     */
    public ComplexPlayer(World world)
    {
        // Define a running play key frame
        PlayerKeyFrame pk = new PlayerKeyFrame();
        pk.frame = 60;
        pk.bodyAngle = -15;
        pk.headAngle = -15;
        pk.legRightTop = 45;
        pk.legRightBottom = -45;
        pk.legLeftTop = 0;
        pk.legLeftBottom = -45;
        pk.armRightTop = -45;
        pk.armRightBottom = 45;
        pk.armLeftTop = 45;
        pk.armLeftBottom = 45;
        running.add(pk);
        pk = new PlayerKeyFrame();
        pk.frame = 120;
        pk.bodyAngle = -15;
        pk.headAngle = -15;
        pk.legRightTop = 0;
        pk.legRightBottom = -45;
        pk.legLeftTop = 45;
        pk.legLeftBottom = -45;
        pk.armRightTop = 45;
        pk.armRightBottom = 90;
        pk.armLeftTop = -45;
        pk.armLeftBottom = 45;
        running.add(pk);


        // Define a jumping play key frame
        jumping = new Array<PlayerKeyFrame>();
        pk = new PlayerKeyFrame();
        pk.frame = 60;
        pk.bodyAngle = -15;
        pk.headAngle = -15;
        pk.legRightTop = 90;
        pk.legRightBottom = -135;
        pk.legLeftTop = 90;
        pk.legLeftBottom = -135;
        pk.armRightTop = 0;
        pk.armRightBottom = 135;
        pk.armLeftTop = 0;
        pk.armLeftBottom = 110;
        jumping.add(pk);

        // Define a punching play key frame
        punching = new Array<PlayerKeyFrame>();
        pk = new PlayerKeyFrame();
        pk.frame = 60;
        pk.bodyAngle = -15;
        pk.headAngle = -15;
        pk.legRightTop = 90;
        pk.legRightBottom = -135;
        pk.legLeftTop = -75;
        pk.legLeftBottom = -15;
        pk.armRightTop = 90;
        pk.armRightBottom = 0;
        pk.armLeftTop = -45;
        pk.armLeftBottom = 90;
        punching.add(pk);

        currentAction = running;
        this.world = world;

        // Start point of every body; restart() puts the bodies back at these same offsets from it.
        position = new Vector2(64, 10);
        chest = boxBody(world, 1, 4);
        chest.setTransform(position, 0);

        // setAsBox takes half extents, so the cage spans 8 by 17 units and its bottom edge sits
        // cageHeight below its centre; jump() relies on that.
        cage = boxBody(world, cageWidth, cageHeight);
        // The cage carries this player as user data, so the ground query skips it.
        cage.setUserData(this);
        cage.setTransform(position.x + 1, position.y - 3, 0);
        cage.getFixtureList().get(0).setDensity(0);
        RevoluteJointDef revJdCage = new RevoluteJointDef();
        // The cage is pinned to the chest, so it follows the body and keeps the ground check under
        // the player.
        revJdCage.initialize(chest,cage, new Vector2(position.x,position.y));
        RevoluteJoint revJCage = (RevoluteJoint) world.createJoint(revJdCage);
        revJCage.enableLimit(true);

        rightLegTop = boxBody(world, 1, 2);
        rightLegTop.setTransform(position.x, position.y - 6.5f, 0);
        RevoluteJointDef revJd0 = new RevoluteJointDef();
        revJd0.initialize(chest, rightLegTop, new Vector2(position.x, position.y - 4));
        // Limits are enabled on every joint because the angle setters pin each joint by making its
        // lower and upper limit equal.
        revJ0 = (RevoluteJoint) world.createJoint(revJd0);
        revJ0.enableLimit(true);

        rightLegBottom = boxBody(world, 1, 1.5f);
        rightLegBottom.setTransform(position.x, position.y - 10, 0);
        RevoluteJointDef revJd2 = new RevoluteJointDef();
        revJd2.initialize(rightLegTop, rightLegBottom, new Vector2(position.x, position.y - 8));
        revJ2 = (RevoluteJoint) world.createJoint(revJd2);
        revJ2.enableLimit(true);

        leftLegTop = boxBody(world, 1, 2);
        leftLegTop.setTransform(position.x, position.y - 6, 0);
        RevoluteJointDef revJd1 = new RevoluteJointDef();
        revJd1.initialize(chest, leftLegTop, new Vector2(position.x, position.y - 4));
        revJ1 = (RevoluteJoint) world.createJoint(revJd1);
        revJ1.enableLimit(true);

        leftLegBottom = boxBody(world, 1, 1.5f);
        leftLegBottom.setTransform(position.x, position.y - 10, 0);
        RevoluteJointDef revJd3 = new RevoluteJointDef();
        revJd3.initialize(leftLegTop, leftLegBottom, new Vector2(position.x, position.y - 8));
        revJ3 = (RevoluteJoint) world.createJoint(revJd3);
        revJ3.enableLimit(true);

        rightArmTop = boxBody(world, 1, 2.5f);
        rightArmTop.setTransform(position.x + 1.5f, position.y - 1, 0);
        RevoluteJointDef revJd4 = new RevoluteJointDef();
        revJd4.initialize(chest,rightArmTop, new Vector2(position.x + 1.5f, position.y + 0.5f));
        revJ4 = (RevoluteJoint) world.createJoint(revJd4);
        revJ4.enableLimit(true);

        rightArmBottom = boxBody(world, 0.75f, 2);
        rightArmBottom.setTransform(position.x + 1.25f, position.y - 3.5f, 0);
        RevoluteJointDef revJd5 = new RevoluteJointDef();
        revJd5.initialize(rightArmTop, rightArmBottom, new Vector2(position.x + 2, position.y - 2.5f));
        revJ5 = (RevoluteJoint) world.createJoint(revJd5);
        revJ5.enableLimit(true);

        leftArmTop = boxBody(world, 1, 2);
        leftArmTop.setTransform(position.x, position.y + 1, 0);
        RevoluteJointDef revJd6 = new RevoluteJointDef();
        revJd6.initialize(chest, leftArmTop, new Vector2(position.x, position.y + 3));
        revJ6 = (RevoluteJoint) world.createJoint(revJd6);
        revJ6.enableLimit(true);

        leftArmBottom = boxBody(world, 1, 2.5f);
        leftArmBottom.setTransform(position.x, position.y - 1.5f, 0);
        RevoluteJointDef revJd7 = new RevoluteJointDef();
        revJd7.initialize(leftArmTop, leftArmBottom, new Vector2(position.x, position.y - 0.5f));
        revJ7 = (RevoluteJoint) world.createJoint(revJd7);
        revJ7.enableLimit(true);

        head = boxBody(world, 1.5f, 1.5f);
        head.setTransform(position.x + 1.5f, position.y + 3.75f, 0);
        RevoluteJointDef revJd8 = new RevoluteJointDef();
        revJd8.initialize(chest, head, new Vector2(position.x + 2.0f, position.y + 3.0f));
        revJ8 = (RevoluteJoint) world.createJoint(revJd8);
        revJ8.enableLimit(true);

        // Set the chest to the correct angle and fix its rotation so that
        // the other joints do not try to rotate it
        chest.setTransform(chest.getPosition(), 0);
        // Fixed after all joints exist, so the limb limits turn the limbs and not the chest.
        chest.setFixedRotation(true);

        // Set the object to the initial defaults
        setLegTopRightAngle(45);
        setLegBottomRightAngle(-45);
        setLegTopLeftAngle(0);
        setLegBottomLeftAngle(-45);
        setArmTopRightAngle(-45);
        setArmBottomRightAngle(45);
        setArmTopLeftAngle(45);
        setArmBottomLeftAngle(45);
        setHeadAngle(-35);
    }

    /**
     * The following methods are helpers that set the joint angle to the specified degree
     *
     * @param angle Angle in degrees to set the joint to
     */
    private void setLegTopRightAngle(float angle)
    {
        // Degrees to radians, e.g. 45 becomes about 0.785. Equal limits lock the joint at exactly
        // this angle until the next call.
        float radians = angle / 180 * MathUtils.PI;
        revJ0.setLimits(radians, radians);
    }

    private void setLegBottomRightAngle(float angle)
    {
        float radians = angle / 180 * MathUtils.PI;
        revJ2.setLimits(radians, radians);
    }

    private void setLegTopLeftAngle(float angle)
    {
        float radians = angle / 180 * MathUtils.PI;
        revJ1.setLimits(radians, radians);
    }

    private void setLegBottomLeftAngle(float angle)
    {
        float radians = angle / 180 * MathUtils.PI;
        revJ3.setLimits(radians, radians);
    }

    private void setArmTopRightAngle(float angle)
    {
        float radians = angle / 180 * MathUtils.PI;
        revJ4.setLimits(radians, radians);
    }

    private void setArmBottomRightAngle(float angle)
    {
        float radians = angle / 180 * MathUtils.PI;
        revJ5.setLimits(radians, radians);
    }

    private void setArmTopLeftAngle(float angle)
    {
        float radians = angle / 180 * MathUtils.PI;
        revJ6.setLimits(radians, radians);
    }

    private void setArmBottomLeftAngle(float angle)
    {
        float radians = angle / 180 * MathUtils.PI;
        revJ7.setLimits(radians, radians);
    }

    private void setHeadAngle(float angle)
    {
        float radians = angle / 180 * MathUtils.PI;
        revJ8.setLimits(radians, radians);
    }


    /**
     * This method creates a 2D box in the physical world
     *
     * @param world The current world that the box is to be added into
     * @param w The width of the box to be added
     * @param h The height of the box to be added
     * @return Body The Box2D Body object
     */
    private Body boxBody(World world, float w, float h)
    {
        // setAsBox takes half extents: boxBody(world, 1, 4) gives a 2 by 8 box.
        PolygonShape poly = new PolygonShape();
        poly.setAsBox(w, h);
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        Body body = world.createBody(bodyDef);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = poly;
        // All parts use the same negative group, so joints can overlap limbs without contact
        // forces between them.
        fixtureDef.filter.groupIndex = -1;
        fixtureDef.restitution = 0.0f;
        fixtureDef.friction = 0.0f;
        fixtureDef.density = 1.0f;
        body.createFixture(fixtureDef);
        // The fixture holds its own copy of the shape, so the native shape can be freed here.
        poly.dispose();
        // Every part carries this player as user data; the ground query uses that to ignore the
        // player's own bodies.
        body.setUserData(this);
        return body;
    }


    /**
     * Render the ComplexPlayer physical object
     *
     * @param batch The sprite batch onto which the rendering is occurring
     */
    public void render(SpriteBatch batch)
    {
        // Get the speed modifier necessary based on whether the object
        // is running vs performing some action
        if (currentAction == running)
            speedMod = 10.0f / chest.getLinearVelocity().x;
        else
            speedMod = 0.2f;

        // Keep track of the current frame and make sure that it does
        // not exceed 120 scaled by the speed modifier. If it does, go
        // back to 0 and return to running
        frame++;
        // At the end of any action the player falls back to running, which ends jumps and punches
        // without a separate timer.
        if (frame >= (120 * speedMod))
        {
            frame = 0;
            currentAction = running;
        }


        // Interpolate between keyframes and retrieve the
        // current angles
        PlayerKeyFrame pk = interpolateKeyFrame(currentAction, frame);

        // Null means no key frame lies ahead in this cycle; the joints then keep the angles they
        // already have.
        if (pk != null)
        {
            // Set the key frame angles
            setArmTopLeftAngle(pk.armLeftTop);
            setArmBottomLeftAngle(pk.armLeftBottom);
            setArmTopRightAngle(pk.armRightTop);
            setArmBottomRightAngle(pk.armRightBottom);

            setLegTopLeftAngle(pk.legLeftTop);
            setLegBottomLeftAngle(pk.legLeftBottom);
            setLegTopRightAngle(pk.legRightTop);
            setLegBottomRightAngle(pk.legRightBottom);
        }

        // Degrees are required for drawing, so each body angle in radians is converted back before
        // it is passed in.
        batch.draw(Assets.trBodyLegLeftBottom, leftLegBottom.getPosition().x - 1.0f,
                leftLegBottom.getPosition().y - 2.0f, 1.5f, 3.0f, 3.0f, 4.5f, 1.0f, 1.0f,
                (leftLegBottom.getAngle() * 180) / MathUtils.PI);
        batch.draw(Assets.trBodyLegLeftTop, leftLegTop.getPosition().x - 2.0f,
                leftLegTop.getPosition().y - 2.25f, 1.5f, 3.0f, 3.0f, 6.0f, 1.0f, 1.0f,
                (leftLegTop.getAngle() * 180) / MathUtils.PI);
        batch.draw(Assets.trBodyLegRightBottom, rightLegBottom.getPosition().x - 1.0f,
                rightLegBottom.getPosition().y - 2.0f, 1.5f, 3.0f, 3.0f, 4.5f, 1.0f, 1.0f,
                (rightLegBottom.getAngle() * 180) / MathUtils.PI);
        batch.draw(Assets.trBodyLegRightTop, rightLegTop.getPosition().x - 2.0f,
                rightLegTop.getPosition().y - 2.25f, 1.5f, 3.0f, 3.0f, 6.0f, 1.0f, 1.0f,
                (rightLegTop.getAngle() * 180) / MathUtils.PI);
        batch.draw(Assets.trBodyArmRightBottom, leftArmBottom.getPosition().x - 1.0f,
                leftArmBottom.getPosition().y - 2.0f, 1.0f, 2.0f, 2.0f, 4.0f, 1.0f, 1.0f,
                (leftArmBottom.getAngle() * 180) / MathUtils.PI);
        batch.draw(Assets.trBodyArmLeftTop, leftArmTop.getPosition().x - 1.25f,
                leftArmTop.getPosition().y - 2.0f, 1.0f, 1.5f, 2.0f, 3.0f, 1.0f, 1.0f,
                (leftArmTop.getAngle() * 180) / MathUtils.PI);
        batch.draw(Assets.trBodyHead, head.getPosition().x - 2.0f,
                head.getPosition().y - 2.0f, 2.0f, 2.0f, 4.0f, 4.0f, 1.0f, 1.0f,
                (head.getAngle() * 180) / MathUtils.PI);
        batch.draw(Assets.trBodyChest, chest.getPosition().x - 2.0f,
                chest.getPosition().y - 4.0f, 2.0f, 4.0f, 4.0f, 8.0f, 1.0f, 1.0f,
                (chest.getAngle() * 180) / MathUtils.PI);
        batch.draw(Assets.trBodyArmRightTop, rightArmTop.getPosition().x - 1.25f,
                rightArmTop.getPosition().y - 2.0f, 1.0f, 2.0f, 2.0f, 4.0f, 1.0f, 1.0f,
                (rightArmTop.getAngle() * 180) / MathUtils.PI);
        batch.draw(Assets.trBodyArmRightBottom, rightArmBottom.getPosition().x - 1.0f,
                rightArmBottom.getPosition().y - 2.0f, 1.0f, 2.0f, 2.0f, 4.0f, 1.0f, 1.0f,
                (rightArmBottom.getAngle() * 180) / MathUtils.PI);

        // Force and impulse are applied once per rendered frame, so the forward push depends on
        // the frame rate.
        chest.applyForce(new Vector2(600,0), new Vector2(), true);
        // Below a speed of 10 a large impulse brings the player back up to speed, which also keeps
        // speedMod small.
        if (chest.getLinearVelocity().x < 10)
        {
            chest.applyLinearImpulse(new Vector2(5000, 0), new Vector2(), true);
        }

    }


    /**
     * This method is a helper that is called within the rendering task
     *
     * @param keyFrames The array of PlayerKeyFrames that have been defined
     * @param frame The currently requested frame
     * @return The interpolated key frame, or null if no key frame lies ahead
     */
    private PlayerKeyFrame interpolateKeyFrame(Array<PlayerKeyFrame> keyFrames, int frame)
    {
        // The target is the first key frame whose scaled frame is still ahead of the current
        // frame. Key frames must be in ascending frame order for this to work.
        PlayerKeyFrame target = null;
        for (int i = 0; i < keyFrames.size; i++)
        {
            PlayerKeyFrame pkf = keyFrames.get(i);
            if (pkf.frame*speedMod > frame)
            {
                target = pkf;
                break;
            }
        }

        if (target == null)
        {
            return null;
        }
        else
        {
            PlayerKeyFrame pk = new PlayerKeyFrame();

            float toDegree = MathUtils.radiansToDegrees;
            // Frames left until the target. It is always above zero, because only frames strictly
            // ahead are chosen.
            float targetFrame = target.frame*speedMod - frame;

            // Each call moves the joint one step of the remaining distance. From the current lower
            // limit of 0 degrees toward a target of 45 with 5 frames left, the result is 9
            // degrees. The next call starts from that new limit.
            pk.armRightTop = revJ4.getLowerLimit()*toDegree +
                        (target.armRightTop - (revJ4.getLowerLimit()*toDegree))/targetFrame;

            pk.armRightBottom = revJ5.getLowerLimit()*toDegree +
                    (target.armRightBottom - (revJ5.getLowerLimit()*toDegree))/targetFrame;

            pk.armLeftTop = revJ6.getLowerLimit()*toDegree +
                    (target.armLeftTop - (revJ6.getLowerLimit()*toDegree))/targetFrame;

            pk.armLeftBottom = revJ7.getLowerLimit()*toDegree +
                    (target.armLeftBottom - (revJ7.getLowerLimit()*toDegree))/targetFrame;

            pk.legRightTop = revJ0.getLowerLimit()*toDegree +
                    (target.legRightTop - (revJ0.getLowerLimit()*toDegree))/targetFrame;

            pk.legRightBottom = revJ2.getLowerLimit()*toDegree +
                    (target.legRightBottom - (revJ2.getLowerLimit()*toDegree))/targetFrame;

            pk.legLeftTop = revJ1.getLowerLimit()*toDegree +
                    (target.legLeftTop - (revJ1.getLowerLimit()*toDegree))/targetFrame;

            pk.legLeftBottom = revJ3.getLowerLimit()*toDegree +
                    (target.legLeftBottom - (revJ3.getLowerLimit()*toDegree))/targetFrame;

            return pk;
        }

    }


    /**
     * Make the object jump if it is currently on solid ground
     */
    public void jump()
    {
        // Cleared first, so only a hit from the query below allows a jump.
        onSolidGround = false;
        // The query box is a thin strip at the cage bottom: 0.5 below to 0.1 above it, and inset
        // 0.5 on each side.
        world.QueryAABB(callback, cage.getPosition().x - cageWidth + 0.5f,
                cage.getPosition().y - cageHeight - 0.5f,
                cage.getPosition().x + cageWidth - 0.5f,
                cage.getPosition().y - cageHeight + 0.1f);
        if (onSolidGround)
        {
            if (DestructionRunApp.soundsOn) Assets.sndJump.play();
            currentAction = jumping;
            // Restarting the frame count plays the jump animation from its start.
            frame = 0;
            chest.applyLinearImpulse(new Vector2(0, 20000), new Vector2(), true);
        }
    }


    /**
     * Make the object punch forward, do not allow a punch to be thrown if one
     * was thrown less than one and a half seconds ago
     */
    public void punch()
    {
        // Punches are limited to one every 1500 milliseconds of wall clock time. lastPunch starts
        // at 0, so the first punch is always allowed.
        if (System.currentTimeMillis() - lastPunch >= 1500)
        {
            if (DestructionRunApp.soundsOn) Assets.sndPunch.play(0.7f);
            currentAction = punching;
            frame = 0;
            chest.applyLinearImpulse(new Vector2(30000, 0), new Vector2(), true);
            lastPunch = System.currentTimeMillis();
        }
    }


    /**
     * Return the object to the default position and joint angles, at rest and running
     */
    public void restart()
    {
        chest.setTransform(position, 0);
        cage.setTransform(position.x + 1, position.y - 3, 0);
        rightLegTop.setTransform(position.x, position.y - 6.5f, 0);
        rightLegBottom.setTransform(position.x, position.y - 10, 0);
        leftLegTop.setTransform(position.x, position.y - 6, 0);
        leftLegBottom.setTransform(position.x, position.y - 10, 0);
        rightArmTop.setTransform(position.x + 1.5f, position.y - 1, 0);
        rightArmBottom.setTransform(position.x + 1.25f, position.y - 3.5f, 0);
        leftArmTop.setTransform(position.x, position.y + 1, 0);
        leftArmBottom.setTransform(position.x, position.y - 1.5f, 0);
        head.setTransform(position.x + 1.5f, position.y + 4, 0);
        // The last run's momentum and action are dropped, so each run starts from rest.
        for (Body part : new Body[] {chest, cage, rightLegTop, rightLegBottom, leftLegTop, leftLegBottom,
                rightArmTop, rightArmBottom, leftArmTop, leftArmBottom, head})
        {
            part.setLinearVelocity(0, 0);
            part.setAngularVelocity(0);
        }
        frame = 0;
        currentAction = running;

        // Joint angles are set only after every body is back in place, so each limb is pinned
        // relative to the chest's new position.
        chest.setTransform(chest.getPosition(), 0);
        setLegTopRightAngle(45);
        setLegBottomRightAngle(-45);
        setLegTopLeftAngle(0);
        setLegBottomLeftAngle(-45);
        setArmTopRightAngle(-45);
        setArmBottomRightAngle(45);
        setArmTopLeftAngle(45);
        setArmBottomLeftAngle(45);
        setHeadAngle(-35);
    }

}
