package unnamed;

public interface TweenAccessor {

    // Writes the values of tweenType into returnValues and returns how many, 0 for an unknown type
    int getValues(Object target, int tweenType, float[] returnValues);

    void setValues(Object target, int tweenType, float[] newValues);
}
