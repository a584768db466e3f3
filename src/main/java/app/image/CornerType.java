/*
 * Int constants 0 to 9 for RoundedCornersTransform.cornerType, matched by number in its
 * drawRounded switch, which decides which corners each value rounds; the annotation is discarded
 * after compilation.
 */
package app.image;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface CornerType{
    //全部
    int ALL = 0;
    int TOP_LEFT = 1;
    int TOP_RIGHT = 2;
    int BOTTOM_RIGHT = 3;
    int BOTTOM_LEFT = 4;
    int TOP = 5;
    int BOTTOM = 6;
    int LEFT = 7;
    int RIGHT = 8;
    //没有
    int NONE = 9;
}
