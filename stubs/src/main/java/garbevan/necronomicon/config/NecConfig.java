// Stand-in for Necronomicon's @NecConfig: marks the static field that receives a config's loaded instance.
package garbevan.necronomicon.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NecConfig {}
