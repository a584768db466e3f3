package cocos;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import f.b.a.a.e.a;

public class FindGameActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = a.f().a(SerializationService.class);
    FindGameActivity substitute = (FindGameActivity)target;
    // The extra key is "mStickerId", not the field name. If the extra is absent, stickerId keeps
    // its current value.
    substitute.stickerId = substitute.getIntent().getIntExtra("mStickerId", substitute.stickerId);
  }
}
