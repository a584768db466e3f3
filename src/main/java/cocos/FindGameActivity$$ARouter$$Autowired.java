/*
 * Fills a FindGameActivity's stickerId from the launching intent's "mStickerId" int extra, keeping
 * its current value when absent, after fetching ARouter's SerializationService; ARouter's inject
 * call passes the activity as target.
 */
package cocos;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class FindGameActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FindGameActivity substitute = (FindGameActivity)target;
    substitute.stickerId = substitute.getIntent().getIntExtra("mStickerId", substitute.stickerId);
  }
}
