# Writes the classes that the databinding compiler would generate: com.zalravia.DataBinderMapperImpl (with
# --built: only the *BindingImpl classes that build-excludes.txt does not list; run again whenever one comes in),
# com.zalravia.BR, androidx.databinding.{DataBinderMapperImpl,DataBindingComponent}.
import re,glob,os,collections
ROOT=os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
J=ROOT+'/src/main/java'
D=J+'/com/zalravia/databinding'
# layouts: from Impl class name -> layout via base binding's R.layout or name
import sys
EXC=set(open(ROOT+'/build-excludes.txt').read().split()) if '--built' in sys.argv else set()
entries=[]
for f in sorted(glob.glob(D+'/*BindingImpl.java')):
    cls=os.path.basename(f)[:-5]
    if 'com/zalravia/databinding/'+cls+'.java' in EXC: continue
    base=cls[:-4]
    lay=None
    bf=D+'/'+base+'.java'
    if os.path.exists(bf):
        m=re.findall(r'R\.layout\.(\w+)',open(bf).read())
        if m: lay=m[0]
    if not lay:
        lay=re.sub(r'(?<!^)([A-Z])',r'_\1',base[:-7]).lower()
    src=open(f).read()
    merge='View[] root' in src
    entries.append((lay,cls,merge))
entries.sort()
# BR
ids=collections.defaultdict(collections.Counter)
for f in glob.glob(D+'/*Impl.java'):
    s=open(f).read()
    for n,name in re.findall(r'(\d+)\s*==\s*variableId\)\s*\{\s*(?://[^\n]*\n\s*)*set(\w+)\(',s):
        ids[int(n)][name[0].lower()+name[1:]]+=1
br={0:'_all'}
for n,c in ids.items():
    br[n]=sorted(c.items(),key=lambda x:(-x[1],x[0]))[0][0]
out=['package com.zalravia;','','public class BR {']
for n in sorted(br):
    out.append('  public static final int %s = %d;'%(br[n],n)); out.append('')
out[-1]='}'
open(J+'/com/zalravia/BR.java','w').write('\n'.join(out)+'\n')
L=[]
w=L.append
w('package com.zalravia;\n')
for imp in ['android.util.SparseArray','android.util.SparseIntArray','android.view.View','androidx.databinding.DataBinderMapper','androidx.databinding.DataBindingComponent','androidx.databinding.ViewDataBinding','java.lang.IllegalArgumentException','java.lang.Integer','java.lang.Object','java.lang.Override','java.lang.RuntimeException','java.lang.String','java.util.ArrayList','java.util.HashMap','java.util.List']:
    w('import %s;'%imp)
for lay,cls,mg in entries: w('import com.zalravia.databinding.%s;'%cls)
w('\npublic class DataBinderMapperImpl extends DataBinderMapper {')
const=lambda lay:'LAYOUT_'+lay.replace('_','').upper()
for i,(lay,cls,mg) in enumerate(entries,1): w('  private static final int %s = %d;\n'%(const(lay),i))
w('  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(%d);\n'%len(entries))
w('  static {')
for lay,cls,mg in entries: w('    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.%s, %s);'%(lay,const(lay)))
w('  }\n')
chunks=[entries[i:i+50] for i in range(0,len(entries),50)]
for ci,ch in enumerate(chunks):
    w('  private final ViewDataBinding internalGetViewDataBinding%d(DataBindingComponent component, View view, int internalId, Object tag) {'%ci)
    w('    switch(internalId) {')
    for lay,cls,mg in ch:
        if mg: continue
        w('      case  %s: {'%const(lay))
        w('        if ("layout/%s_0".equals(tag)) {'%lay)
        w('          return new %s(component, view);'%cls)
        w('        }')
        w('        throw new IllegalArgumentException("The tag for %s is invalid. Received: " + tag);'%lay)
        w('      }')
    w('    }')
    w('    return null;')
    w('  }\n')
w('  @Override')
w('  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {')
w('    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);')
w('    if(localizedLayoutId > 0) {')
w('      final Object tag = view.getTag();')
w('      if(tag == null) {')
w('        throw new RuntimeException("view must have a tag");')
w('      }')
w('      // find which method will have it. -1 is necessary becausefirst id starts with 1;')
w('      int methodIndex = (localizedLayoutId - 1) / 50;')
w('      switch(methodIndex) {')
for ci in range(len(chunks)):
    w('        case %d: {'%ci)
    w('          return internalGetViewDataBinding%d(component, view, localizedLayoutId, tag);'%ci)
    w('        }')
w('      }')
w('    }')
w('    return null;')
w('  }\n')
w('  @Override')
w('  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {')
w('    if(views == null || views.length == 0) {')
w('      return null;')
w('    }')
w('    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);')
w('    if(localizedLayoutId > 0) {')
w('      final Object tag = views[0].getTag();')
w('      if(tag == null) {')
w('        throw new RuntimeException("view must have a tag");')
w('      }')
w('      switch(localizedLayoutId) {')
for lay,cls,mg in entries:
    if not mg: continue
    w('        case  %s: {'%const(lay))
    w('          if("layout/%s_0".equals(tag)) {'%lay)
    w('            return new %s(component, views);'%cls)
    w('          }')
    w('          throw new IllegalArgumentException("The tag for %s is invalid. Received: " + tag);'%lay)
    w('        }')
w('      }')
w('    }')
w('    return null;')
w('  }\n')
w('''  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
''')
w('  private static class InnerBrLookup {')
w('    static final SparseArray<String> sKeys = new SparseArray<String>(%d);\n'%len(br))
w('    static {')
for n in sorted(br): w('      sKeys.put(%d, "%s");'%(n,br[n]))
w('    }')
w('  }\n')
w('  private static class InnerLayoutIdLookup {')
w('    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(%d);\n'%len(entries))
w('    static {')
for lay,cls,mg in entries: w('      sKeys.put("layout/%s_0", com.zalravia.R.layout.%s);'%(lay,lay))
w('    }')
w('  }')
w('}')
open(J+'/com/zalravia/DataBinderMapperImpl.java','w').write('\n'.join(L)+'\n')
os.makedirs(J+'/androidx/databinding',exist_ok=True)
open(J+'/androidx/databinding/DataBinderMapperImpl.java','w').write('''package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.zalravia.DataBinderMapperImpl());
  }
}
''')
open(J+'/androidx/databinding/DataBindingComponent.java','w').write('''package androidx.databinding;

public interface DataBindingComponent {
}
''')
print(len(entries),'layouts',len(br),'br')
