/*
 * Looks up Android resource ids by name at run time instead of through compiled R constants. getId
 * asks Resources.getIdentifier in the app's own package. getStyleableArray reflects over the
 * nested classes of <XPBean.package_name>.R to read an int[] styleable field, so
 * XPBean.package_name must be set before it is called.
 */
package xp.juhe.base.util;

import android.content.Context;

import xp.juhe.base.bean.XPBean;

public class XPRESFinder
{
	public static int getId(Context context, String className, String id)
	{
		int resId = 0;
		try
		{
			// className is the resource type, such as "layout"; getIdentifier returns 0 when
			// nothing matches, so 0 is the not-found result whether the lookup misses or throws.
			resId = context.getResources().getIdentifier(id, className, context.getPackageName());
		}
		catch (Exception e)
		{
			XPUtil.xpLog("XP_SDK", "xh-base getId=====>>>>>" + e.toString());
		}
		return resId;
    }

    public static int[] getStyleableArray(String name)
    {
        return XPRESFinder.getResourceIDsByName(name, "styleable", XPBean.package_name);
    }


    /**
     * 获取资源id
     *
     * @param name       资源名
     * @param classType  类型
     * @param packageStr 包名
     * @return 资源id数组
     */
    private static int[] getResourceIDsByName(String name, String classType, String packageStr)
    {
        int[] resourceIds = null;
        try
        {
            Class<?>[] classes = Class.forName(packageStr + ".R").getClasses();
            Class<?> desiredClass = null;
            for (int i = 0; i < classes.length; ++i)
            {
                // Nested class names have the form pkg.R$styleable, so the part after '$' is the
                // resource type.
                String[] nameParts = classes[i].getName().split("\\$");
                if (nameParts.length >= 2 && nameParts[1].equals(classType))
                {
                    desiredClass = classes[i];
                    break;
                }
            }
            // The get argument is ignored for a static field; a missing field, or a field that is
            // not an int array, throws and leaves null.
            if (desiredClass != null)
                resourceIds = (int[]) desiredClass.getField(name).get(name);
        }
        catch (Exception e)
        {
            XPUtil.xpLog("XP_SDK", "xh-base getResourceIDsByName=====>>>>>" + e.toString());
        }
        // null means the R class, the type or the field could not be found.
        return resourceIds;
    }
}
