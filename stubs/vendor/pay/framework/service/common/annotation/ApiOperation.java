// Stand-in for the Alipay SDK's RPC gateway annotation (vendor.pay.framework.service.common.annotation.ApiOperation):
// names the server operation a remote-call interface method maps to. No RPC runs here.
package vendor.pay.framework.service.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ApiOperation {
    String name();
}
